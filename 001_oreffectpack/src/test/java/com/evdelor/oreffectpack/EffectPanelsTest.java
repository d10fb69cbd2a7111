/*
 * Checks each effect panel by showing it in a window, pressing keys on its controls and reading
 * back both the model and the slider or field. Each test builds a fresh model. Starting values are
 * set before the panel is made, or are followed by updateData, so that the controls show them.
 * Frames opened through show are disposed after each test. The last test checks the equalizer's
 * kernel with no panel at all.
 */
package com.evdelor.oreffectpack;

import static com.evdelor.oreffectpack.TestSupport.DOWN;
import static com.evdelor.oreffectpack.TestSupport.PAGE_DOWN;
import static com.evdelor.oreffectpack.TestSupport.PAGE_UP;
import static com.evdelor.oreffectpack.TestSupport.UP;
import static com.evdelor.oreffectpack.TestSupport.press;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Each panel shown in a window, its keys pressed on its controls, as the host shows it. */
class EffectPanelsTest {
	/**
	 * Every frame opened in the current test, kept so that close can dispose of it.
	 */
	private final List<JFrame> frames = new ArrayList<>();

	private <T extends JPanel> T show(T panel) throws Exception {
		frames.add(TestSupport.show(panel));
		return panel;
	}

	@AfterEach
	void close() {
		frames.forEach(JFrame::dispose);
	}

	@Test
	void auralExciterKeysMoveFrequencyAndMix() throws Exception {
		AuralExciter exciter = new AuralExciter();
		AuralExciterPanel panel = show(new AuralExciterPanel(exciter, null));
		// 632.4555 Hz rounded to one decimal for the field.
		assertEquals("632.5", panel.frequencyField.getText());
		press(panel.frequencySlider, DOWN);
		// 628.1 Hz is 20 * 1000^0.499, position 499, one below the starting 500.
		assertEquals(628.1F, exciter.frequency, 0.01F);
		assertEquals("628.1", panel.frequencyField.getText());
		press(panel.mixSlider, UP);
		assertEquals(5.1F, exciter.mix);
		// A mix of 5.1 shown in tenths is 51.
		assertEquals(51, panel.mixSlider.getValue());
	}

	@Test
	void auralExciterClampsAtTheEndsOfItsLogScale() throws Exception {
		AuralExciter exciter = new AuralExciter();
		// 20 Hz is slider position 0 and a mix of 10 is position 100. Both sit at their slider's
		// end, so the keys must leave them where they are.
		exciter.setFrequency(20.0F, false);
		exciter.setMix(10.0F, false);
		AuralExciterPanel panel = show(new AuralExciterPanel(exciter, null));
		press(panel.frequencySlider, DOWN);
		assertEquals(20.0F, exciter.frequency, 0.001F);
		press(panel.mixSlider, UP);
		assertEquals(10.0F, exciter.mix);
		// Setting the slider directly on the event thread goes through stateChanged: position 1000
		// gives 20 * 1000^1 = 20000 Hz, with float error inside 0.1.
		SwingUtilities.invokeAndWait(() -> panel.frequencySlider.setValue(1000));
		assertEquals(20000.0F, exciter.frequency, 0.1F);
	}

	@Test
	void bassChorusKeysStepEachSetting() throws Exception {
		BassChorus chorus = new BassChorus();
		BassChorusPanel panel = show(new BassChorusPanel(chorus, null));
		press(panel.depthSlider, PAGE_UP);
		assertEquals(55, chorus.depth);
		press(panel.stepSlider, DOWN);
		assertEquals(9, chorus.step);
		assertEquals(9, panel.stepSlider.getValue());
		press(panel.wetSlider, PAGE_DOWN);
		// 0.5 is 50 percent, and Page Down to 45 percent stores 0.45.
		assertEquals(0.45F, chorus.wetMix);
	}

	@Test
	void bassChorusClampsAtItsFloorsAndCeilings() throws Exception {
		BassChorus chorus = new BassChorus();
		// Each value starts within a step of its slider's end (depth 5, rate 100, wet 0, step 1),
		// so each key must stop at that end.
		chorus.setDepth(8, false);
		chorus.setRate(98, false);
		chorus.setWetMix(0.03F, false);
		chorus.setStep(1, false);
		BassChorusPanel panel = show(new BassChorusPanel(chorus, null));
		press(panel.depthSlider, PAGE_DOWN);
		assertEquals(5, chorus.depth);
		press(panel.rateSlider, PAGE_UP);
		assertEquals(100, chorus.rate);
		press(panel.wetSlider, PAGE_DOWN);
		assertEquals(0.0F, chorus.wetMix);
		press(panel.stepSlider, DOWN);
		assertEquals(1, chorus.step);
	}

	@Test
	void simpleCompressorKeysStepAndClampItsSliders() throws Exception {
		SimpleCompressor compressor = new SimpleCompressor();
		SimpleCompressorPanel panel = show(new SimpleCompressorPanel(compressor, null));
		press(panel.slider, PAGE_UP);
		assertEquals(110, compressor.sliderValue);
		compressor.setSliderValue(5, false);
		compressor.setSecondSliderValue(0, false);
		// The model was changed directly, so the panel is redrawn from it on the event thread
		// before more keys are pressed.
		SwingUtilities.invokeAndWait(panel::updateData);
		press(panel.slider, PAGE_DOWN);
		assertEquals(0, compressor.sliderValue);
		press(panel.secondSlider, DOWN);
		assertEquals(0, compressor.secondSliderValue);
	}

	@Test
	void simpleEqualizerKeysActOnTheFocusedSpinnersBand() throws Exception {
		SimpleEqualizer equalizer = new SimpleEqualizer();
		SimpleEqualizerPanel panel = show(new SimpleEqualizerPanel(equalizer, null));
		// The band keys are bound on both spinners' text fields, and each key must move only its
		// own band.
		press(panel.bandSpinners[0], UP);
		assertEquals(301, equalizer.lowerBand);
		assertEquals(3000, equalizer.upperBand);
		press(panel.bandSpinners[1], PAGE_UP);
		assertEquals(3050, equalizer.upperBand);
		assertEquals(301, equalizer.lowerBand);
		press(panel.gainSpinners[1], DOWN);
		assertEquals(-0.1F, equalizer.gains[1]);
		// The gain slider counts tenths, so -0.1 dB is position -1.
		assertEquals(-1, panel.gainSliders[1].getValue());
		assertEquals(0.0F, equalizer.gains[0]);
	}

	@Test
	void simpleEqualizerClampsAndIgnoresGainKeysWithoutAGainSpinnerFocused() throws Exception {
		SimpleEqualizer equalizer = new SimpleEqualizer();
		// Lower band 380 and upper band 620 are within one page step, 50, of their spinners' ends,
		// 400 and 600.
		equalizer.setLowerBand(380, false);
		equalizer.setUpperBand(620, false);
		equalizer.setGain(-20.0F, 2, false);
		SimpleEqualizerPanel panel = show(new SimpleEqualizerPanel(equalizer, null));
		press(panel.bandSpinners[0], PAGE_UP);
		assertEquals(400, equalizer.lowerBand);
		press(panel.bandSpinners[1], PAGE_DOWN);
		assertEquals(600, equalizer.upperBand);
		press(panel.gainSpinners[2], DOWN);
		assertEquals(-20.0F, equalizer.gains[2]);
		// Calls the gain action directly with no gain spinner focused; all three gains must keep
		// their values.
		SwingUtilities.invokeAndWait(() -> new EqualizerGainDecrement(panel).actionPerformed(null));
		assertEquals(0.0F, equalizer.gains[0]);
		assertEquals(0.0F, equalizer.gains[1]);
		assertEquals(-20.0F, equalizer.gains[2]);
	}

	@Test
	void vibratoKeysStepEachSetting() throws Exception {
		Vibrato vibrato = new Vibrato();
		vibrato.setDelay(0.0F, false);
		VibratoPanel panel = show(new VibratoPanel(vibrato, null));
		// From 0, Up stores 0.1 ms, and Page Up then adds five tenths to reach 0.6 ms.
		press(panel.delaySlider, UP);
		assertEquals(0.1F, vibrato.delay);
		assertEquals(1, panel.delaySlider.getValue());
		press(panel.delaySlider, PAGE_UP);
		assertEquals(0.6F, vibrato.delay);
		press(panel.depthSlider, PAGE_DOWN);
		assertEquals(9.0F, vibrato.depth);
		press(panel.rateSlider, PAGE_DOWN);
		// The rate slider counts thousandths, so Page Down takes 1.5 to 1.495.
		assertEquals(1.495F, vibrato.rate);
	}

	@Test
	void vibratoClampsAtBothEnds() throws Exception {
		Vibrato vibrato = new Vibrato();
		vibrato.setLevel(0.2F, false);
		vibrato.setPhase(19.5F, false);
		vibrato.setRate(1.998F, false);
		VibratoPanel panel = show(new VibratoPanel(vibrato, null));
		press(panel.levelSlider, PAGE_DOWN);
		assertEquals(0.0F, vibrato.level);
		press(panel.phaseSlider, PAGE_UP);
		assertEquals(20.0F, vibrato.phase);
		press(panel.rateSlider, PAGE_UP);
		assertEquals(2.0F, vibrato.rate);
	}

	@Test
	void wahKeysStepAndClampEachSetting() throws Exception {
		Wah wah = new Wah();
		WahPanel panel = show(new WahPanel(wah, null));
		press(panel.filterSlider, PAGE_UP);
		// Page Up moves the filter 125 thousandths, from 0.5 to 0.625.
		assertEquals(0.625F, wah.filter);
		press(panel.pedalSlider, DOWN);
		assertEquals(0.499F, wah.pedal);
		wah.setFilter(0.1F, false);
		wah.setFrequency(0.0F, false);
		SwingUtilities.invokeAndWait(panel::updateData);
		press(panel.filterSlider, PAGE_DOWN);
		assertEquals(0.0F, wah.filter);
		assertEquals(0, panel.filterSlider.getValue());
		press(panel.frequencySlider, DOWN);
		assertEquals(0.0F, wah.frequency);
	}

	@Test
	void simpleEqualizerKernelFollowsEachBandsGain() {
		SimpleEqualizer equalizer = new SimpleEqualizer();
		equalizer.setGain(-20.0F, 0, false);
		equalizer.setGain(10.0F, 2, false);
		equalizer.update();
		// With -20 dB on the low band and +10 dB on the high band, the kernel's gain should be
		// 10^(-20/20) = 0.1 at 100 Hz. It should be 1 at 1000 Hz in the untouched middle band, and
		// 10^(10/20), about 3.162, at 12000 Hz.
		assertEquals(0.1, TestSupport.response(equalizer.kernel, 100), 0.01);
		assertEquals(1.0, TestSupport.response(equalizer.kernel, 1000), 0.03);
		assertEquals(3.162, TestSupport.response(equalizer.kernel, 12000), 0.1);
	}
}
