/*
 * Tests the GraphicEqualizer in two ways. Through EffectHost, the host plays a TestSupport sine
 * WAV through the effect with band automation and returns the written samples. By calling apply
 * directly, the tests feed int buffers and then inspect the band kernels. The host runs measure
 * delay, cut depth and envelopes by RMS. The direct runs cover gain changes between blocks, kernel
 * merging and length, selection fades, channel modes and saved settings.
 */
package com.evdelor.oreffectpack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.DataStreamReader;
import com.evdelor.oreffect.DataStreamWriter;
import com.evdelor.oreffect.EffectHost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphicEqualizerTest {
	@TempDir
	Path dir;

	/** The host plays the file through the effect with the band arguments and returns the output. */
	private short[] play(File input, String... bands) throws Exception {
		// Each band argument is handed to automate before processing, either as band=dB or as
		// comma-joined dB@seconds points for an envelope.
		EffectHost host = new EffectHost("GraphicEqualizer");
		for (String band : bands) {
			host.automate(band);
		}
		File output = dir.resolve("out.wav").toFile();
		host.process(input, output, false);
		return TestSupport.readSamples(output);
	}

	@Test
	void flatBandsGiveTheInputDelayedByHalfTheKernel() throws Exception {
		File input = TestSupport.writeSine(dir.resolve("in.wav").toFile(), 1000, 2, 0.5);
		short[] in = TestSupport.readSamples(input);
		// With two channels the samples interleave, so the 221-frame lag is 442 samples. The
		// output from sample 442 on must equal the input without its last 442 samples.
		short[] out = play(input);
		// 441 taps at width 400: the output lags by 221 frames.
		assertArrayEquals(Arrays.copyOfRange(in, 0, in.length - 442), Arrays.copyOfRange(out, 442, in.length));
	}

	@Test
	void aCutBandLowersItsSineByTwentyDecibelsAndSparesOneTwoBandsAway() throws Exception {
		File inside = TestSupport.writeSine(dir.resolve("6k.wav").toFile(), 6000, 1, 1);
		// 11585 is the RMS of the half-scale sine, 16383 / √2, so the ratio is the linear gain and
		// 0.1 is -20 dB. Measuring from 0.2 s keeps the kernel's start-up out of the sum.
		assertEquals(0.1, TestSupport.rms(play(inside, "15=-20"), 1, 0.2, 0.9) / 11585, 0.005);
		File away = TestSupport.writeSine(dir.resolve("3k.wav").toFile(), 3000, 1, 1);
		assertEquals(1.0, TestSupport.rms(play(away, "15=-20"), 1, 0.2, 0.9) / 11585, 0.01);
	}

	@Test
	void anEnvelopeTurnsItsBandDownOverTime() throws Exception {
		File input = TestSupport.writeSine(dir.resolve("6k.wav").toFile(), 6000, 1, 2);
		// The gain moves in dB along the line from 0 at 0 s to -20 at 2 s. The windows around 0.1,
		// 1.0 and 1.9 s therefore expect -1, -10 and -19 dB, which are 0.891, 0.316 and 0.112.
		short[] out = play(input, "15=0@0,-20@2");
		assertEquals(0.891, TestSupport.rms(out, 1, 0.05, 0.15) / 11585, 0.03);
		assertEquals(0.316, TestSupport.rms(out, 1, 0.95, 1.05) / 11585, 0.03);
		assertEquals(0.11, TestSupport.rms(out, 1, 1.85, 1.95) / 11585, 0.02);
	}

	@Test
	void settingsRoundTripAndUndoableEditsReachTheHost() throws Exception {
		EffectHost host = new EffectHost("GraphicEqualizer");
		GraphicEqualizer saved = (GraphicEqualizer) host.effect;
		// Only a setGain call with true as its last argument adds an undo event, so the two later
		// false edits leave the count at one.
		saved.setGain(-6.5F, 3, true);
		assertEquals(1, host.undoEvents.size());
		saved.setGain(4.0F, 12, false);
		saved.setWindowWidth(120.0F, false);
		assertEquals(1, host.undoEvents.size());
		host.automate("7=0@0,-20@2");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		assertTrue(saved.writeObject(new DataStreamWriter(bytes)));

		GraphicEqualizer loaded = new GraphicEqualizer();
		assertTrue(loaded.readObject(new DataStreamReader(new ByteArrayInputStream(bytes.toByteArray()))));
		for (int band = 0; band < 20; band++) {
			assertEquals(saved.getGain(band), loaded.getGain(band));
		}
		assertEquals(120.0F, loaded.windowWidth);
		assertEquals(-10.0F, loaded.getAutomation(7).getValueAt(1.0));
		assertTrue(!loaded.getAutomation(8).getIsActive());
	}

	@Test
	void aGainSetWhilePlayingReachesTheNextBlock() {
		GraphicEqualizer equalizer = new GraphicEqualizer();
		equalizer.startPlay();
		int[] audio = new int[8000];
		Arrays.fill(audio, 1000000000);
		// After the buffer and null come the channel count, channel mode, sample rate, block start
		// in seconds, and selection start and end in seconds. These tests pass -1 and -1 when no
		// selection applies.
		equalizer.apply(audio, null, 1, 0, 8000, 0, -1, -1);
		assertEquals(1000000000, audio[4000], 1000);
		for (int band = 0; band < 20; band++) {
			equalizer.setGain(-20.0F, band, false);
		}
		Arrays.fill(audio, 1000000000);
		// This block starts at 1 s, and the -20 dB gains set between blocks already scale the
		// constant 1e9 to 1e8.
		equalizer.apply(audio, null, 1, 0, 8000, 1, -1, -1);
		assertEquals(100000000, audio[4000], 1000);
	}

	@Test
	void equalGainsMergeIntoOneKernelAndAnAutomatedBandKeepsItsOwn() {
		GraphicEqualizer equalizer = new GraphicEqualizer();
		equalizer.setGain(-20.0F, 5, false);
		equalizer.getAutomation(12).addPoint(0, -3.0F);
		equalizer.apply(new int[4096], null, 1, 0, 44100, 0, -1, -1);
		// Bands 0 to 4 merge into a low-pass in band 4, 6 to 11 into a band-pass in band 11,
		// 13 to 19 into a high-pass in band 19.
		for (int band = 0; band < 20; band++) {
			// Band 5 stands apart by its gain and band 12 by its automation, so each keeps its own
			// kernel. Every band not listed must hold an all-zero kernel.
			boolean designed = band == 4 || band == 5 || band == 11 || band == 12 || band == 19;
			assertEquals(designed, energy(equalizer.bands[band].kernel) > 0, "band " + band);
		}
	}

	@Test
	void theFilterWidthSetsTheKernelLengthWithinItsLimits() {
		int[] lengths = new int[3];
		float[] widths = { 400, 50, 1000 };
		for (int i = 0; i < 3; i++) {
			GraphicEqualizer equalizer = new GraphicEqualizer();
			equalizer.setWindowWidth(widths[i], false);
			equalizer.apply(new int[4096], null, 1, 0, 44100, 0, -1, -1);
			lengths[i] = equalizer.bands[0].kernel.length;
		}
		assertArrayEquals(new int[] { 441, 3529, 221 }, lengths);
	}

	@Test
	void selectionFadesInAndOutAndLeavesTheRestUnchanged() {
		GraphicEqualizer equalizer = new GraphicEqualizer();
		for (int band = 0; band < 20; band++) {
			equalizer.setGain(-20.0F, band, false);
		}
		int[] audio = new int[8000];
		Arrays.fill(audio, 1000000000);
		equalizer.apply(audio, null, 1, 0, 8000, 0, 0.2, 0.8);
		assertEquals(1000000000, audio[1500]);
		// At 8000 Hz the selection spans frames 1600 to 6400. 550000000 is halfway between the
		// untouched 1e9 and the cut 1e8, so frames 1800 and 6200 lie mid-fade.
		assertEquals(550000000, audio[1800], 1000);
		assertEquals(100000000, audio[4000], 1000);
		assertEquals(550000000, audio[6200], 1000);
		assertEquals(1000000000, audio[7000]);
	}

	@Test
	void channelModesChooseTheChannelsFiltered() {
		int[][] results = new int[3][];
		for (int mode = 0; mode < 3; mode++) {
			GraphicEqualizer equalizer = new GraphicEqualizer();
			for (int band = 0; band < 20; band++) {
				equalizer.setGain(-20.0F, band, false);
			}
			int[] audio = new int[8000];
			Arrays.fill(audio, 1000000000);
			equalizer.apply(audio, null, 2, mode, 8000, 0, -1, -1);
			results[mode] = new int[] { audio[4000], audio[4001] };
		}
		// Index 4000 is the left channel and 4001 the right. Mode 0 cuts both, mode 1 only the
		// left and mode 2 only the right.
		assertArrayEquals(new int[] { 100000000, 100000000 }, results[0]);
		assertArrayEquals(new int[] { 100000000, 1000000000 }, results[1]);
		assertArrayEquals(new int[] { 1000000000, 100000000 }, results[2]);
	}

	@Test
	void lowBandAndHighPassKernelsAddUpToTheAllPass() {
		float[] sum = new float[441];
		float[] part = new float[441];
		FilterDesigner.lowPass(part, 40, 44100);
		add(sum, part);
		for (int band = 1; band < 19; band++) {
			FilterDesigner.bandPass(part, GraphicEqualizer.bandFrequencies[band - 1], GraphicEqualizer.bandFrequencies[band], 44100);
			add(sum, part);
		}
		FilterDesigner.highPass(part, 20000, 44100);
		add(sum, part);
		float[] allPass = new float[441];
		FilterDesigner.allPass(allPass);
		assertArrayEquals(allPass, sum, 1e-6F);
		assertEquals(1.0, TestSupport.response(sum, 5000), 1e-4);
	}

	private static void add(float[] sum, float[] part) {
		for (int n = 0; n < sum.length; n++) {
			sum[n] += part[n];
		}
	}

	/**
	 * The sum is zero only when every tap is zero, which is how the merge test tells a band
	 * without a kernel of its own.
	 */
	private static double energy(float[] kernel) {
		double energy = 0;
		for (float tap : kernel) {
			energy += tap * tap;
		}
		return energy;
	}
}
