/*
 * Shows and edits a SimpleEqualizer. Each band edge and each gain has a label, a slider and a
 * spinner, one row of three in the grid. A move on either control sets the model, rebuilds its
 * kernel with update and calls updateData, which writes the new value into both controls so that
 * they agree. The updating flag stops those writes from coming back as changes.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.GridLayout;
import java.awt.event.KeyEvent;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The simple equalizer's panel: a slider and a spinner for the lower band (200 to 400 Hz), the upper
 * band (600 to 6600 Hz) and the three gains (sliders in tenths of a dB, -20 to 20 dB). bandSpinners
 * and gainSpinners hold the spinners' text fields, which have the focus while the user is on a
 * spinner; the band keys act on the band whose spinner has it.
 */
public class SimpleEqualizerPanel extends JPanel implements EffectPanelInterface, ChangeListener {
	SimpleEqualizer model;
	JSlider[] bandSliders = new JSlider[2];
	JFormattedTextField[] bandSpinners = new JFormattedTextField[2];
	JSlider[] gainSliders = new JSlider[3];
	JFormattedTextField[] gainSpinners = new JFormattedTextField[3];
	/**
	 * True while updateData writes the controls; stateChanged returns at once while it is set.
	 */
	private boolean updating;
	private static final String[] GAIN_NAMES = { "Low gain ", "Mid gain ", "High gain " };

	public SimpleEqualizerPanel(SimpleEqualizer model, AudioFormat format) {
		super(new GridLayout(0, 3));
		this.model = model;
		this.bandSliders[0] = PanelControls.addSlider(this, 200, 400, this);
		this.bandSpinners[0] = this.addSpinner(new SpinnerNumberModel(200, 200, 400, 1));
		this.bandSliders[1] = PanelControls.addSlider(this, 600, 6600, this);
		this.bandSpinners[1] = this.addSpinner(new SpinnerNumberModel(600, 600, 6600, 1));
		for (int band = 0; band < 2; ++band) {
			PanelControls.bind(this.bandSpinners[band], KeyEvent.VK_UP, new EqualizerBandIncrement(this));
			PanelControls.bind(this.bandSpinners[band], KeyEvent.VK_DOWN, new EqualizerBandDecrement(this));
			PanelControls.bind(this.bandSpinners[band], KeyEvent.VK_PAGE_UP, new EqualizerBandIncrementFifty(this));
			PanelControls.bind(this.bandSpinners[band], KeyEvent.VK_PAGE_DOWN, new EqualizerBandDecrementFifty(this));
		}
		for (int index = 0; index < 3; ++index) {
			this.gainSliders[index] = PanelControls.addSlider(this, -200, 200, this);
			// Gain spinners hold Doubles in dB, stepping by 0.1, while the gain sliders hold
			// tenths of a dB, -200 to 200.
			this.gainSpinners[index] = this.addSpinner(new SpinnerNumberModel(0.0D, -20.0D, 20.0D, 0.1D));
			PanelControls.bind(this.gainSpinners[index], KeyEvent.VK_DOWN, new EqualizerGainDecrement(this));
		}
		this.updateData();
	}

	private JFormattedTextField addSpinner(SpinnerNumberModel spinnerModel) {
		JSpinner spinner = new JSpinner(spinnerModel);
		spinner.addChangeListener(this);
		this.add(spinner);
		// Returns the editor's text field, not the spinner, because that field holds the focus.
		// The key bindings and the comparisons in stateChanged work on this field.
		return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
	}

	public void enableControls(boolean enabled) {
		PanelControls.enable(this, enabled);
	}

	public void updateData() {
		this.updating = true;
		PanelControls.show(this.bandSliders[0], this.model.lowerBand, "Lower band " + this.model.lowerBand + " Hz");
		// Setting the text field's value can reach the spinner's model and fire this panel's
		// stateChanged; the updating flag turns that call away.
		this.bandSpinners[0].setValue(this.model.lowerBand);
		PanelControls.show(this.bandSliders[1], this.model.upperBand, "Upper band " + this.model.upperBand + " Hz");
		this.bandSpinners[1].setValue(this.model.upperBand);
		for (int index = 0; index < 3; ++index) {
			PanelControls.show(this.gainSliders[index], Math.round(this.model.gains[index] * 10.0F), GAIN_NAMES[index] + this.model.gains[index] + " dB");
			this.gainSpinners[index].setValue((double) this.model.gains[index]);
		}
		this.updating = false;
	}

	/** A slider or spinner moved by the user sets the model from its value. */
	@Override
	public void stateChanged(ChangeEvent event) {
		if (this.updating) {
			return;
		}
		Object source = event.getSource();
		Number value;
		if (source instanceof JSpinner) {
			value = (Number) ((JSpinner) source).getValue();
			// A spinner's event names the spinner, so the source is swapped for its text field to
			// match the entries of bandSpinners and gainSpinners.
			source = ((JSpinner.DefaultEditor) ((JSpinner) source).getEditor()).getTextField();
		} else {
			value = ((JSlider) source).getValue();
		}
		if (source == this.bandSliders[0] || source == this.bandSpinners[0]) {
			this.model.setLowerBand(value.intValue(), false);
		} else if (source == this.bandSliders[1] || source == this.bandSpinners[1]) {
			this.model.setUpperBand(value.intValue(), false);
		}
		for (int index = 0; index < 3; ++index) {
			if (source == this.gainSliders[index]) {
				// A gain slider counts tenths, so position -15 sets -1.5 dB; a gain spinner
				// already holds dB.
				this.model.setGain(value.floatValue() / 10.0F, index, false);
			} else if (source == this.gainSpinners[index]) {
				this.model.setGain(value.floatValue(), index, false);
			}
		}
		// Every change redesigns the whole kernel. updateData then copies the value to the control
		// that was not moved, so a gain slider at -1 shows -0.1 in its spinner.
		this.model.update();
		this.updateData();
	}
}
