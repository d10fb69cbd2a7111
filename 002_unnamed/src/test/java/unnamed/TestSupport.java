/*
 * Helpers shared by the tests. One builds WAV files with Java Sound from raw PCM bytes. Another
 * polls a condition on the event thread for about 10 s and fails the test if it never holds. A
 * third finds the showing dialog and closes it.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/** WAV files to play, and waiting on what the program does on its own threads. */
final class TestSupport {
	private TestSupport() {
	}

	/** A 44.1 kHz 16-bit stereo file whose left sample in frame f is (f % 1000) * 16 and right its negative. */
	static File writeRamp(File file, double seconds) throws Exception {
		// The frame count is truncated: 0.1 s gives 4410 frames, and 4 bytes per frame for two
		// 16-bit channels.
		int frames = (int) (seconds * 44100);
		byte[] data = new byte[frames * 4];
		for (int f = 0; f < frames; f++) {
			int value = (f % 1000) * 16;
			// Little-endian, low byte first. For frame 1001, the value is 16: left is 0x10 0x00,
			// and right, -16, is 0xF0 0xFF.
			data[4 * f] = (byte) value;
			data[4 * f + 1] = (byte) (value >> 8);
			data[4 * f + 2] = (byte) -value;
			data[4 * f + 3] = (byte) (-value >> 8);
		}
		return write(file, data, new AudioFormat(44100, 16, 2, true, false));
	}

	static File write(File file, byte[] data, AudioFormat format) throws Exception {
		file.getParentFile().mkdirs();
		// The stream's length is counted in frames, bytes divided by frame size, and the parent
		// folder is created first so the write has somewhere to go.
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length / format.getFrameSize()),
				AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Up to 100 tries 100 ms apart. The condition is evaluated on the event thread so it can
		// read Swing state safely.
		for (int tries = 0; tries < 100 && !onEventThread(condition); tries++) {
			Thread.sleep(100);
		}
		// A last check whose failure fails the test with the message "waited 10 s".
		assertTrue(onEventThread(condition), "waited 10 s");
	}

	static boolean onEventThread(BooleanSupplier condition) throws Exception {
		boolean[] result = new boolean[1];
		SwingUtilities.invokeAndWait(() -> result[0] = condition.getAsBoolean());
		return result[0];
	}

	/** Waits for the message box and closes it. */
	static void closeMessageBox() throws Exception {
		// Waits until a dialog is showing, then disposes of it on the event thread.
		waitFor(() -> showingDialog() != null);
		SwingUtilities.invokeAndWait(() -> showingDialog().dispose());
	}

	/**
	 * The first showing JDialog, or null when there is none.
	 */
	static JDialog showingDialog() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}
}
