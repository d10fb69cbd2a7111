/*
 * Swing action that raises the wet mix by one percent from the wet slider, keeps it within 0..100
 * and writes it to the chorus as a fraction before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusWetUpAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusWetUpAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.wetSlider.getValue();
		value++;
		int clamped = (int)Math.min(100.0F, Math.max(value, 0.0F));
		// At 100 the value stays 100 and is sent as 1.0.
		this.panel.chorus.setWetMix((float)DecimalRounder.round(clamped / 100.0F, 2), false);
		this.panel.updateData();
	}
}
