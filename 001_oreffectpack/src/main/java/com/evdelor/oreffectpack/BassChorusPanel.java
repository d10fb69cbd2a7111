/*
 * Shows and edits a BassChorus through five sliders, each a row of label and slider in a
 * two-column grid. A slider move is passed to the matching setter, and updateData then redraws
 * every slider and label from the model. PanelControls.show moves a slider without firing
 * stateChanged, so the redraw does not loop. Key bindings act only while their slider has the
 * focus.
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
 * The bass chorus's panel: depth, frequency, rate and step sliders in the model's own units, and a
 * wet slider in percent. Up and Down step by 1, Page Up and Page Down by 5.
 */
public class BassChorusPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	BassChorus chorus;
	JSlider depthSlider;
	JSlider frequencySlider;
	JSlider rateSlider;
	JSlider stepSlider;
	JSlider wetSlider;

	public BassChorusPanel(BassChorus chorus, AudioFormat format) {
		super(new GridLayout(0, 2));
		this.chorus = chorus;
		// The slider ranges are the limits the panel can give the model: depth and rate 5 to 100,
		// frequency 0 to 20, step 1 to 100 and wet 0 to 100 percent.
		this.depthSlider = PanelControls.addSlider(this, 5, 100, this);
		this.frequencySlider = PanelControls.addSlider(this, 0, 20, this);
		this.rateSlider = PanelControls.addSlider(this, 5, 100, this);
		this.stepSlider = PanelControls.addSlider(this, 1, 100, this);
		this.wetSlider = PanelControls.addSlider(this, 0, 100, this);
		// Each binding goes into the slider's own focused input map, so for that key it takes the
		// place of the slider's built-in step.
		PanelControls.bind(this.depthSlider, KeyEvent.VK_UP, new BassChorusDepthUpAction(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_DOWN, new BassChorusDepthDownAction(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_PAGE_UP, new BassChorusDepthCoarseUpAction(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_PAGE_DOWN, new BassChorusDepthCoarseDownAction(this));
		PanelControls.bind(this.frequencySlider, KeyEvent.VK_DOWN, new BassChorusFrequencyDownAction(this));
		PanelControls.bind(this.rateSlider, KeyEvent.VK_PAGE_UP, new BassChorusRateUpAction(this));
		PanelControls.bind(this.stepSlider, KeyEvent.VK_UP, new BassChorusStepUpAction(this));
		PanelControls.bind(this.stepSlider, KeyEvent.VK_DOWN, new BassChorusStepDownAction(this));
		PanelControls.bind(this.wetSlider, KeyEvent.VK_UP, new BassChorusWetUpAction(this));
		PanelControls.bind(this.wetSlider, KeyEvent.VK_PAGE_DOWN, new BassChorusWetCoarseDownAction(this));
		this.updateData();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		PanelControls.show(this.depthSlider, this.chorus.depth, "Depth " + this.chorus.depth);
		// The slider holds whole numbers, so a fractional frequency shows at its nearest integer,
		// and a slider move stores that integer back in the model.
		PanelControls.show(this.frequencySlider, Math.round(this.chorus.frequency), "Frequency " + this.chorus.frequency);
		PanelControls.show(this.rateSlider, this.chorus.rate, "Rate " + this.chorus.rate);
		PanelControls.show(this.stepSlider, this.chorus.step, "Step " + this.chorus.step);
		// Wet is held as 0 to 1 and shown in percent, so 0.5 puts the slider at 50.
		PanelControls.show(this.wetSlider, Math.round(this.chorus.wetMix * 100.0F), "Wet " + this.chorus.wetMix);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		Object source = event.getSource();
		if (source == this.depthSlider) {
			this.chorus.setDepth(this.depthSlider.getValue(), false);
		} else if (source == this.frequencySlider) {
			this.chorus.setFrequency(this.frequencySlider.getValue(), false);
		} else if (source == this.rateSlider) {
			this.chorus.setRate(this.rateSlider.getValue(), false);
		} else if (source == this.stepSlider) {
			this.chorus.setStep(this.stepSlider.getValue(), false);
		} else if (source == this.wetSlider) {
			this.chorus.setWetMix(this.wetSlider.getValue() / 100.0F, false);
		}
		this.updateData();
	}
}
