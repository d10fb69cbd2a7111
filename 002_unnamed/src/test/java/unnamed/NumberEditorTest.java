/*
 * Tests NumberEditor's arrow keys through real key presses. Before each test, show builds a fresh
 * editor in a packed, visible frame, and close disposes of that frame afterwards. The press helper
 * sets the field's text, waits until the field holds focus, presses the key with Robot, and reads
 * the text back on the event thread. The tests expect Up to add 0.1 and Down to subtract 1,
 * results to stop at 40 and -40, and text that is not a number to stay as it is.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NumberEditorTest {
	private NumberEditor editor;
	private JFrame frame;

	@BeforeEach
	void show() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			editor = new NumberEditor();
			frame = new JFrame();
			frame.add(editor);
			frame.pack();
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() {
		frame.dispose();
	}

	/** Types the text, presses the key in the field and gives the field's text. */
	private String press(String text, int keyCode) throws Exception {
		Robot robot = new Robot();
		SwingUtilities.invokeAndWait(() -> editor.textField.setText(text));
		// requestFocusInWindow can be refused or take effect later, so the request is repeated
		// until the field really has focus; otherwise Robot's key would go to another component.
		TestSupport.waitFor(() -> {
			editor.textField.requestFocusInWindow();
			return editor.textField.hasFocus();
		});
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
		// Lets the event thread handle the key before the text is read.
		robot.waitForIdle();
		// A one-element array, because the lambda cannot assign a local variable.
		String[] result = new String[1];
		SwingUtilities.invokeAndWait(() -> result[0] = editor.textField.getText());
		return result[0];
	}

	@Test
	void upRaisesByATenthAndDownLowersByOne() throws Exception {
		assertEquals("0.1", press("0.0", KeyEvent.VK_UP));
		// Down moves by a whole unit, not a tenth: 0.1 - 1 = -0.9.
		assertEquals("-0.9", press("0.1", KeyEvent.VK_DOWN));
	}

	@Test
	void valuesStayWithinFortyEitherWayAndTextThatIsNoNumberStays() throws Exception {
		// 39.95 + 0.1 = 40.05 is held at 40.0, and on the next line -39.5 - 1 = -40.5 is held at
		// -40.0.
		assertEquals("40.0", press("39.95", KeyEvent.VK_UP));
		assertEquals("-40.0", press("-39.5", KeyEvent.VK_DOWN));
		assertEquals("loud", press("loud", KeyEvent.VK_UP));
	}
}
