/*
 * Swing action that raises the chorus depth by 5 from the depth slider's value, keeps it within
 * 5..100, writes it to the chorus and asks the panel to refresh.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusDepthCoarseUpAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusDepthCoarseUpAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.depthSlider.getValue();
		value += 5;
		// E.g. 98 + 5 = 103 is cut to 100.
		int clamped = (int)Math.min(100.0F, Math.max(value, 5.0F));
		this.panel.chorus.setDepth(clamped, false);
		this.panel.updateData();
	}
}
