/*
 * Shows and edits a Vibrato through six sliders, one label-and-slider row each in a two-column
 * grid. stateChanged converts the moved slider's position to the model's unit and calls its
 * setter. updateData converts every value back to a position and redraws the labels, and
 * PanelControls.show keeps that redraw from firing stateChanged again. Key bindings act only while
 * their slider has the focus.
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
 * The vibrato's panel: a slider in tenths for each setting but the rate, whose slider counts
 * thousandths above 1. The arrow keys step by 1 and Page Up and Page Down by 5 or 10.
 */
public class VibratoPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	Vibrato model;
	JSlider delaySlider;
	JSlider depthSlider;
	JSlider levelSlider;
	JSlider phaseSlider;
	JSlider rateSlider;
	JSlider widthSlider;

	public VibratoPanel(Vibrato model, AudioFormat format) {
		super(new GridLayout(0, 2));
		this.model = model;
		// In tenths, delay and level run 0 to 10, and depth, phase and width 0 to 20.
		this.delaySlider = PanelControls.addSlider(this, 0, 100, this);
		this.depthSlider = PanelControls.addSlider(this, 0, 200, this);
		this.levelSlider = PanelControls.addSlider(this, 0, 100, this);
		this.phaseSlider = PanelControls.addSlider(this, 0, 200, this);
		// The rate slider counts thousandths above 1, so 0 to 1000 covers rates 1 to 2.
		this.rateSlider = PanelControls.addSlider(this, 0, 1000, this);
		this.widthSlider = PanelControls.addSlider(this, 0, 200, this);
		// Each binding goes into the slider's own focused input map, so it takes over that key
		// from the slider's built-in step.
		PanelControls.bind(this.delaySlider, KeyEvent.VK_UP, new VibratoDelayIncrement(this));
		PanelControls.bind(this.delaySlider, KeyEvent.VK_DOWN, new VibratoDelayDecrement(this));
		PanelControls.bind(this.delaySlider, KeyEvent.VK_PAGE_UP, new VibratoDelayIncrementFive(this));
		PanelControls.bind(this.delaySlider, KeyEvent.VK_PAGE_DOWN, new VibratoDelayDecrementFive(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_UP, new VibratoDepthIncrement(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_DOWN, new VibratoDepthDecrement(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_PAGE_UP, new VibratoDepthIncrementTen(this));
		PanelControls.bind(this.depthSlider, KeyEvent.VK_PAGE_DOWN, new VibratoDepthDecrementTen(this));
		// Level has just its page keys, rate has every key but Down, and width has just Down.
		PanelControls.bind(this.levelSlider, KeyEvent.VK_PAGE_UP, new VibratoLevelIncrementFive(this));
		PanelControls.bind(this.levelSlider, KeyEvent.VK_PAGE_DOWN, new VibratoLevelDecrementFive(this));
		PanelControls.bind(this.phaseSlider, KeyEvent.VK_UP, new VibratoPhaseIncrement(this));
		PanelControls.bind(this.phaseSlider, KeyEvent.VK_DOWN, new VibratoPhaseDecrement(this));
		PanelControls.bind(this.phaseSlider, KeyEvent.VK_PAGE_UP, new VibratoPhaseIncrementTen(this));
		PanelControls.bind(this.phaseSlider, KeyEvent.VK_PAGE_DOWN, new VibratoPhaseDecrementTen(this));
		PanelControls.bind(this.rateSlider, KeyEvent.VK_UP, new VibratoRateIncrement(this));
		PanelControls.bind(this.rateSlider, KeyEvent.VK_PAGE_UP, new VibratoRateIncrementFive(this));
		PanelControls.bind(this.rateSlider, KeyEvent.VK_PAGE_DOWN, new VibratoRateDecrementFive(this));
		PanelControls.bind(this.widthSlider, KeyEvent.VK_DOWN, new VibratoWidthDecrement(this));
		this.updateData();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		// Positions are the nearest tenth, so a 5 ms delay is position 50.
		PanelControls.show(this.delaySlider, Math.round(this.model.delay * 10.0F), "Delay " + this.model.delay + " ms");
		PanelControls.show(this.depthSlider, Math.round(this.model.depth * 10.0F), "Depth " + this.model.depth);
		PanelControls.show(this.levelSlider, Math.round(this.model.level * 10.0F), "Level " + this.model.level);
		PanelControls.show(this.phaseSlider, Math.round(this.model.phase * 10.0F), "Phase " + this.model.phase);
		// A rate of 1.5 sits at (1.5 - 1) * 1000 = 500, and 1.495 sits at 495.
		PanelControls.show(this.rateSlider, Math.round((this.model.rate - 1.0F) * 1000.0F), "Rate " + this.model.rate);
		PanelControls.show(this.widthSlider, Math.round(this.model.width * 10.0F), "Width " + this.model.width);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		Object source = event.getSource();
		if (source == this.delaySlider) {
			// Position 6 stores a delay of 0.6 ms.
			this.model.setDelay(this.delaySlider.getValue() / 10.0F, false);
		} else if (source == this.depthSlider) {
			this.model.setDepth(this.depthSlider.getValue() / 10.0F, false);
		} else if (source == this.levelSlider) {
			this.model.setLevel(this.levelSlider.getValue() / 10.0F, false);
		} else if (source == this.phaseSlider) {
			this.model.setPhase(this.phaseSlider.getValue() / 10.0F, false);
		} else if (source == this.rateSlider) {
			// This inverts updateData's mapping: position 500 gives 1 + 0.5 = 1.5.
			this.model.setRate(1.0F + this.rateSlider.getValue() / 1000.0F, false);
		} else if (source == this.widthSlider) {
			this.model.setWidth(this.widthSlider.getValue() / 10.0F, false);
		}
		// Redraws so the moved slider's label shows the stored value.
		this.updateData();
	}
}
