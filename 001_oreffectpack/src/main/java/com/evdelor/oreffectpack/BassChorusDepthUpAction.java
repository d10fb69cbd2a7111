/*
 * Swing action that raises the chorus depth by one from the depth slider's value, keeps it within
 * 5..100, writes it to the chorus and calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BassChorusDepthUpAction extends AbstractAction {
	private BassChorusPanel panel;

	BassChorusDepthUpAction(BassChorusPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.depthSlider.getValue();
		value++;
		// At 100 the result stays 100.
		int clamped = (int)Math.min(100.0F, Math.max(value, 5.0F));
		this.panel.chorus.setDepth(clamped, false);
		this.panel.updateData();
	}
}
