/*
 * Swing action that raises the chorus step by one from the step slider's value, keeps it within
 * 1..100, writes it to the chorus and calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusStepUpAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusStepUpAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.stepSlider.getValue();
		value++;
		int clamped = Math.min(100, Math.max(value, 1));
		this.panel.chorus.setStep(clamped, false);
		this.panel.updateData();
	}
}
