package com.evdelor.oreffectpack;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

/**
 * The rows and key bindings that the effect panels share: a label that shows a setting's value
 * beside the slider that sets it.
 */
final class PanelControls {
	private PanelControls() {
	}

	static JSlider addSlider(JPanel panel, int minimum, int maximum, ChangeListener listener) {
		JSlider slider = new JSlider(minimum, maximum);
		JLabel label = new JLabel();
		slider.putClientProperty(JLabel.class, label);
		slider.putClientProperty(ChangeListener.class, listener);
		slider.addChangeListener(listener);
		panel.add(label);
		panel.add(slider);
		return slider;
	}

	/** Moves the slider to the position without telling the model, and shows the text beside it. */
	static void show(JSlider slider, int position, String text) {
		ChangeListener listener = (ChangeListener) slider.getClientProperty(ChangeListener.class);
		slider.removeChangeListener(listener);
		slider.setValue(position);
		slider.addChangeListener(listener);
		((JLabel) slider.getClientProperty(JLabel.class)).setText(text);
	}

	static void enable(JPanel panel, boolean enabled) {
		for (Component component : panel.getComponents()) {
			component.setEnabled(enabled);
		}
	}

	/** Runs the action when the key is pressed while the control has the focus. */
	static void bind(JComponent control, int keyCode, Action action) {
		control.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), action);
		control.getActionMap().put(action, action);
	}
}
