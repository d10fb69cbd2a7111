/*
 * Swing action that lowers the wet mix by 5 percent from the wet slider, keeps it within 0..100
 * and writes it to the chorus as a fraction before calling updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusWetCoarseDownAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusWetCoarseDownAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.wetSlider.getValue();
		value -= 5;
		int clamped = (int)Math.min(100.0F, Math.max(value, 0.0F));
		// E.g. slider 37 gives 32, sent as 0.32.
		this.panel.chorus.setWetMix((float)DecimalRounder.round(clamped / 100.0F, 2), false);
		this.panel.updateData();
	}
}
