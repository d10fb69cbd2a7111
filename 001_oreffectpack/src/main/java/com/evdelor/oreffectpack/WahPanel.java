/*
 * Shows and edits a Wah through three sliders whose positions are thousandths of the model's 0 to
 * 1 values. stateChanged divides the moved slider's position by 1000 and stores it. updateData
 * multiplies each value back and redraws the labels, and PanelControls.show keeps that redraw from
 * firing stateChanged.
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
 * The wah's panel: a slider in thousandths for each setting. Up and Down step by 1, Page Up and
 * Page Down move the filter by 125.
 */
public class WahPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	Wah model;
	JSlider filterSlider;
	JSlider frequencySlider;
	JSlider pedalSlider;

	public WahPanel(Wah model, AudioFormat format) {
		super(new GridLayout(0, 2));
		this.model = model;
		// All three sliders run 0 to 1000, so the model gets values from 0 to 1.
		this.filterSlider = PanelControls.addSlider(this, 0, 1000, this);
		this.frequencySlider = PanelControls.addSlider(this, 0, 1000, this);
		this.pedalSlider = PanelControls.addSlider(this, 0, 1000, this);
		// The filter has Up and both page keys; frequency and pedal have just Down.
		PanelControls.bind(this.filterSlider, KeyEvent.VK_UP, new WahFilterIncrement(this));
		PanelControls.bind(this.filterSlider, KeyEvent.VK_PAGE_UP, new WahFilterIncrementLarge(this));
		PanelControls.bind(this.filterSlider, KeyEvent.VK_PAGE_DOWN, new WahFilterDecrementLarge(this));
		PanelControls.bind(this.frequencySlider, KeyEvent.VK_DOWN, new WahFrequencyDecrement(this));
		PanelControls.bind(this.pedalSlider, KeyEvent.VK_DOWN, new WahPedalDecrement(this));
		this.updateData();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		// A value of 0.5 puts its slider at 500, and 0.625 puts it at 625.
		PanelControls.show(this.filterSlider, Math.round(this.model.filter * 1000.0F), "Filter " + this.model.filter);
		PanelControls.show(this.frequencySlider, Math.round(this.model.frequency * 1000.0F), "Frequency " + this.model.frequency);
		PanelControls.show(this.pedalSlider, Math.round(this.model.pedal * 1000.0F), "Pedal " + this.model.pedal);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		Object source = event.getSource();
		if (source == this.filterSlider) {
			// Position 499 stores 0.499.
			this.model.setFilter(this.filterSlider.getValue() / 1000.0F, false);
		} else if (source == this.frequencySlider) {
			this.model.setFrequency(this.frequencySlider.getValue() / 1000.0F, false);
		} else if (source == this.pedalSlider) {
			this.model.setPedal(this.pedalSlider.getValue() / 1000.0F, false);
		}
		// Redraws so each label shows the value just stored.
		this.updateData();
	}
}
