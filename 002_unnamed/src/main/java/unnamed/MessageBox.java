package unnamed;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Shows a message in an option pane, queued on the event thread so that the caller goes on.
 */
public final class MessageBox {
	private MessageBox() {
	}

	/** type is JOptionPane's message type: 0 for an error. */
	public static void show(String message, String title, int type) {
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message, title, type));
	}
}
