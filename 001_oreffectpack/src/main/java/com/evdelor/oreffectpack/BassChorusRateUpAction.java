/*
 * Swing action that raises the chorus rate by 5 from the rate slider's value, keeps it within
 * 5..100, writes it to the chorus and calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusRateUpAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusRateUpAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.rateSlider.getValue();
		value += 5;
		// E.g. 97 + 5 = 102 is cut to 100.
		int clamped = (int)Math.min(100.0F, Math.max(value, 5.0F));
		this.panel.chorus.setRate(clamped, false);
		this.panel.updateData();
	}
}
