/*
 * Tests SpectrumMonitor and its panel. The panel tests paint the panel into an image and look for
 * lit pixels in the column of a frequency. They also count timer threads to see the repaint timer
 * start and stop with playback and visibility. The level tests feed int blocks to apply and read
 * the per-band levels from pollLeftLevels, one poll per analysis window.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.EffectHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpectrumMonitorTest {
	@TempDir
	Path dir;

	private static long repaintTimers() {
		// java.util.Timer names its threads "Timer-" plus a number by default, so this counts the
		// timers running in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** Whether the panel, painted now, draws a bar in the column of the frequency. */
	private static boolean barAt(SpectrumMonitorPanel panel, double frequency) throws Exception {
		BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paint(image.getGraphics()));
		// The axis is logarithmic from 20 Hz at x = 24 to 20 × 600 = 12000 Hz at the right edge.
		// For example, 20 Hz maps to column 24, and the three columns around x are searched.
		int x = (int) Math.round(24 + (panel.getWidth() - 24) * Math.log(frequency / 20) / Math.log(600));
		for (int column = x - 1; column <= x + 1; column++) {
			for (int y = 0; y < panel.getHeight() - 20; y++) {
				// With alpha masked off, any non-black pixel in those columns above the bottom 20
				// rows counts as a bar.
				if ((image.getRGB(column, y) & 0xFFFFFF) != 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	void thePanelDrawsTheTonesBandWhileTheHostPlaysIt() throws Exception {
		File tone = TestSupport.writeSine(dir.resolve("tone.wav").toFile(), 4996, 1, 1.5);
		EffectHost host = new EffectHost("SpectrumMonitor");
		SpectrumMonitorPanel panel = (SpectrumMonitorPanel) host.createPanel(new AudioFormat(44100, 16, 1, true, false));
		JFrame frame = TestSupport.show(panel);
		long timersBefore = repaintTimers();
		Thread play = new Thread(() -> {
			try {
				host.process(tone, null, true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		play.start();
		// At 0.8 s into the 1.5 s tone, play is still running. One timer should have been added,
		// and only the tone's column should be lit.
		Thread.sleep(800);
		assertEquals(timersBefore + 1, repaintTimers());
		assertTrue(barAt(panel, 4996));
		assertTrue(!barAt(panel, 500));
		play.join();
		// After play ends, 200 ms is allowed for the panel to clear its bars and stop its timer.
		Thread.sleep(200);
		assertTrue(!barAt(panel, 4996));
		assertEquals(timersBefore, repaintTimers());
		frame.dispose();
	}

	@Test
	void hidingThePanelStopsItsTimerWhilePlaying() throws Exception {
		SpectrumMonitor monitor = new SpectrumMonitor();
		SpectrumMonitorPanel panel = new SpectrumMonitorPanel(monitor, null);
		JFrame frame = TestSupport.show(panel);
		long timersBefore = repaintTimers();
		monitor.startPlay();
		Thread.sleep(200);
		assertEquals(timersBefore + 1, repaintTimers());
		// Removing the panel from the frame must stop its timer even though play is still going
		// on.
		SwingUtilities.invokeAndWait(() -> frame.remove(panel));
		Thread.sleep(200);
		assertEquals(timersBefore, repaintTimers());
		monitor.stopPlay();
		frame.dispose();
	}

	@Test
	void everyBinOfABandAddsToThatBand() {
		SpectrumMonitor monitor = new SpectrumMonitor();
		monitor.startPlay();
		int[] block = new int[4096];
		for (int i = 0; i < block.length; i++) {
			// 116 cycles per 1024 samples puts the tone exactly on bin 116 of a 1024-point window.
			// 1073741823 is half of int's positive range.
			block[i] = (int) (1073741823 * Math.sin(2 * Math.PI * 116 * i / 1024.0));
		}
		for (int time = 0; time < 4; time++) {
			monitor.apply(block, null, 1, 0, 44100, 0, -1, -1);
		}
		double[] levels = monitor.pollLeftLevels();
		// Bin 116 (4995.7 Hz) is the second of the two bins of band 442, the first whose upper edge
		// 20 * 600^(b/512) lies at or above it; the tone's level 0.25 averages to 0.125 there.
		assertEquals(0.125, levels[442], 0.005);
		assertEquals(0.0, levels[0]);
	}

	@Test
	void windowsStartAndAreTimedOneHopApart() {
		SpectrumMonitor monitor = new SpectrumMonitor();
		monitor.startPlay();
		int[] block = new int[4096];
		for (int first = 0; first < 16384; first += 4096) {
			// A tone only in frames 9216 to 10239, the second window at 44100 Hz.
			for (int i = 0; i < block.length; i++) {
				int frame = first + i;
				block[i] = frame >= 9216 && frame < 10240 ? (int) (1073741823 * Math.sin(2 * Math.PI * 116 * frame / 1024.0)) : 0;
			}
			monitor.apply(block, null, 1, 0, 44100, first / 44100.0, -1, -1);
		}
		// Each poll returns the next window's levels. The first window is silent at band 442, and
		// the second holds the tone. Timestamp 1 is that window's start, frame 9216, about 0.209
		// s.
		assertEquals(0.0, monitor.pollLeftLevels()[442]);
		assertEquals(0.125, monitor.pollLeftLevels()[442], 0.005);
		assertEquals(9216 / 44100.0, (Double) monitor.timestamps.get(1), 1e-9);
	}
}
