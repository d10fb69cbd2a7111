/*
 * Swing action that writes the lowered step to the chorus through setStep and then has the panel
 * refresh through updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Lowers the step read from stepSlider by 1, clamped to 1..100.
 */
final class BassChorusStepDownAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusStepDownAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.stepSlider.getValue();
		value--;
		// Plain int clamp; a slider at 1 yields 1 again.
		int clamped = Math.min(100, Math.max(value, 1));
		this.panel.chorus.setStep(clamped, false);
		this.panel.updateData();
	}
}
