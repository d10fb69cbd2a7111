/*
 * Shows and edits a SimpleCompressor through two sliders whose positions are the model's values as
 * they stand. stateChanged stores the moved slider's value, and updateData then puts both sliders
 * and their labels back in step with the model. PanelControls.show moves a slider without firing
 * stateChanged, so the redraw does not loop.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The simple compressor's panel: its two sliders, 0 to 200 and 0 to 2000. Up and Down step by 1,
 * Page Up and Page Down move the first slider by 10.
 */
public class SimpleCompressorPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	SimpleCompressor model;
	JSlider slider;
	JSlider secondSlider;

	public SimpleCompressorPanel(SimpleCompressor model, AudioFormat format) {
		super(new GridLayout(0, 2));
		this.model = model;
		// The ranges are 0 to 200 and 0 to 2000, and the model's defaults, 100 and 1000, sit at
		// their middles.
		this.slider = PanelControls.addSlider(this, 0, 200, this);
		this.secondSlider = PanelControls.addSlider(this, 0, 2000, this);
		// The first slider has all four key bindings; the second has one, for Down.
		PanelControls.bind(this.slider, KeyEvent.VK_UP, new CompressorSpinnerIncrement(this));
		PanelControls.bind(this.slider, KeyEvent.VK_DOWN, new CompressorSpinnerDecrement(this));
		PanelControls.bind(this.slider, KeyEvent.VK_PAGE_UP, new CompressorSpinnerIncrementTen(this));
		PanelControls.bind(this.slider, KeyEvent.VK_PAGE_DOWN, new CompressorSpinnerDecrementTen(this));
		PanelControls.bind(this.secondSlider, KeyEvent.VK_DOWN, new CompressorSecondSpinnerDecrement(this));
		this.updateData();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		PanelControls.show(this.slider, this.model.sliderValue, "Value " + this.model.sliderValue);
		PanelControls.show(this.secondSlider, this.model.secondSliderValue, "Second value " + this.model.secondSliderValue);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == this.slider) {
			this.model.setSliderValue(this.slider.getValue(), false);
		} else if (event.getSource() == this.secondSlider) {
			this.model.setSecondSliderValue(this.secondSlider.getValue(), false);
		}
		// Redisplays both sliders so each label shows the value just stored.
		this.updateData();
	}
}
