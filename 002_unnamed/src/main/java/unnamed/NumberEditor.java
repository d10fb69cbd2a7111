package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A text field for a value from -40 to 40: Up raises it by 0.1 and Down lowers it by 1.
 */
public class NumberEditor extends JPanel {
	JTextField textField;

	public NumberEditor() {
		super(new BorderLayout());
		this.textField = new JTextField("0.0", 6);
		this.bind(KeyEvent.VK_UP, new IncreaseAction(this));
		this.bind(KeyEvent.VK_DOWN, new DecreaseAction(this));
		this.add(this.textField);
	}

	private void bind(int keyCode, Action action) {
		this.textField.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(keyCode, 0), action);
		this.textField.getActionMap().put(action, action);
	}
}
