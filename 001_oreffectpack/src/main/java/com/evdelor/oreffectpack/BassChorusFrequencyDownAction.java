/*
 * Swing action that lowers the chorus frequency by one from the frequency slider's value, keeps it
 * within 0..20, writes it to the chorus and calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusFrequencyDownAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusFrequencyDownAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.frequencySlider.getValue();
		value--;
		// From 0 the result stays 0.
		int clamped = (int)Math.min(20.0F, Math.max(value, 0.0F));
		this.panel.chorus.setFrequency(clamped, false);
		this.panel.updateData();
	}
}
