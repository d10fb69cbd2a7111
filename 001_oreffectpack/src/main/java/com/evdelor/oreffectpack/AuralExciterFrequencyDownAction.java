/*
 * Swing action that steps the exciter's frequency slider down by one, sets the matching frequency
 * on the exciter and shows it in the panel's text field.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AuralExciterFrequencyDownAction extends AbstractAction {
	private AuralExciterPanel panel;

	AuralExciterFrequencyDownAction(AuralExciterPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		int value = this.panel.frequencySlider.getValue();
		value--;
		// Clamped to the slider's own bounds; e.g. position 500 becomes 499, giving 20 ×
		// 1000^0.499 ≈ 628 Hz.
		int clamped = Math.max(this.panel.frequencySlider.getMinimum(), Math.min(value, this.panel.frequencySlider.getMaximum()));
		this.panel.frequencySlider.setValue(clamped);
		// slider position maps logarithmically onto 20 Hz .. 20 kHz
		this.panel.exciter.setFrequency((float)(20.0D * Math.pow(1000.0D, clamped / 1000.0F)), false);
		this.panel.frequencyField.setText(Double.toString(DecimalRounder.round(this.panel.exciter.frequency, 1)));
	}
}
