/*
 * Shows and edits an AuralExciter through two sliders and a read-only text field. A slider move is
 * converted to the model's units and passed to the setter. updateData then reads the model back
 * and puts every control and label in step with it, without firing stateChanged again.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The aural exciter's panel. The frequency slider's position p maps onto 20 Hz * 1000^(p/1000),
 * 20 Hz to 20 kHz, and the field beside it shows the frequency in Hz. The mix slider counts tenths.
 */
public class AuralExciterPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	AuralExciter exciter;
	JSlider frequencySlider;
	JTextField frequencyField;
	JSlider mixSlider;

	public AuralExciterPanel(AuralExciter exciter, AudioFormat format) {
		super(new GridLayout(0, 2));
		this.exciter = exciter;
		this.frequencySlider = PanelControls.addSlider(this, 0, 1000, this);
		this.frequencyField = new JTextField();
		this.frequencyField.setEditable(false);
		this.add(new JLabel("Hz"));
		this.add(this.frequencyField);
		this.mixSlider = PanelControls.addSlider(this, 0, 100, this);
		PanelControls.bind(this.frequencySlider, KeyEvent.VK_DOWN, new AuralExciterFrequencyDownAction(this));
		PanelControls.bind(this.mixSlider, KeyEvent.VK_UP, new AuralExciterMixIncrement(this));
		this.updateData();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		// Inverse of the mapping in stateChanged, p = 1000 * log(f / 20) / log(1000): the default
		// 632.4555 Hz gives 1000 * log(31.62) / log(1000) = 500, the slider's middle.
		int position = (int) Math.round(1000.0D * Math.log(this.exciter.frequency / 20.0D) / Math.log(1000.0D));
		PanelControls.show(this.frequencySlider, position, "Frequency");
		this.frequencyField.setText(Double.toString(DecimalRounder.round(this.exciter.frequency, 1)));
		// Mix is shown in tenths, so 5.0 puts the slider at 50.
		PanelControls.show(this.mixSlider, Math.round(this.exciter.mix * 10.0F), "Mix " + this.exciter.mix);
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() == this.frequencySlider) {
			// Position p gives 20 * 1000^(p/1000): 0 is 20 Hz, 500 is about 632.5 Hz and 1000 is
			// 20 kHz.
			this.exciter.setFrequency((float) (20.0D * Math.pow(1000.0D, this.frequencySlider.getValue() / 1000.0F)), false);
		} else if (event.getSource() == this.mixSlider) {
			this.exciter.setMix(this.mixSlider.getValue() / 10.0F, false);
		}
		// Redisplays so the field and labels show the value just stored.
		this.updateData();
	}
}
