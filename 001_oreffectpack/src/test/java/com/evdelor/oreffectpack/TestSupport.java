package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** WAV files of sines for the host to play, and real key presses on a shown panel. */
final class TestSupport {
	private TestSupport() {
	}

	/** A half-scale 16-bit sine at 44100 Hz, the same on every channel. */
	static File writeSine(File file, double frequency, int channels, double seconds) throws Exception {
		int frames = (int) (seconds * 44100);
		ByteBuffer data = ByteBuffer.allocate(frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < frames; i++) {
			for (int c = 0; c < channels; c++) {
				data.putShort((short) (16383 * Math.sin(2 * Math.PI * frequency * i / 44100)));
			}
		}
		AudioFormat format = new AudioFormat(44100, 16, channels, true, false);
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data.array()), format, frames),
				AudioFileFormat.Type.WAVE, file);
		return file;
	}

	static short[] readSamples(File file) throws Exception {
		byte[] bytes = AudioSystem.getAudioInputStream(file).readAllBytes();
		short[] samples = new short[bytes.length / 2];
		ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
		return samples;
	}

	/** Root mean square of the samples from one second to another, for one channel of channels. */
	static double rms(short[] samples, int channels, double from, double to) {
		double sum = 0;
		int count = 0;
		for (int i = (int) (from * 44100) * channels; i < (int) (to * 44100) * channels; i += channels) {
			sum += (double) samples[i] * samples[i];
			count++;
		}
		return Math.sqrt(sum / count);
	}

	/** The kernel's gain at a frequency in Hz, at 44100 Hz. */
	static double response(float[] kernel, double frequency) {
		double re = 0;
		double im = 0;
		for (int n = 0; n < kernel.length; n++) {
			re += kernel[n] * Math.cos(2 * Math.PI * frequency * n / 44100);
			im += kernel[n] * Math.sin(2 * Math.PI * frequency * n / 44100);
		}
		return Math.hypot(re, im);
	}

	static JFrame show(JComponent panel) throws Exception {
		JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new JFrame();
			frame[0].add(panel);
			frame[0].pack();
			frame[0].setVisible(true);
		});
		return frame[0];
	}

	/** Gives the control the focus, presses and releases the key, and waits for the event thread. */
	static void press(JComponent control, int keyCode) throws Exception {
		Robot robot = new Robot();
		for (int tries = 0; tries < 50 && !control.hasFocus(); tries++) {
			SwingUtilities.invokeAndWait(control::requestFocusInWindow);
			robot.delay(100);
		}
		assertTrue(control.hasFocus(), "focus");
		robot.keyPress(keyCode);
		robot.keyRelease(keyCode);
		robot.waitForIdle();
		SwingUtilities.invokeAndWait(() -> { });
	}

	static final int UP = KeyEvent.VK_UP;
	static final int DOWN = KeyEvent.VK_DOWN;
	static final int PAGE_UP = KeyEvent.VK_PAGE_UP;
	static final int PAGE_DOWN = KeyEvent.VK_PAGE_DOWN;
}
