// Stand-in for the host program that loads the effect pack: it loads an effect by name, shows its
// panel, runs a WAV file through it as the host plays audio, and collects the effect's undo events.
package com.evdelor.oreffect;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public final class EffectHost {
	/** Samples in each block handed to apply, interleaved: 4096 frames mono, 2048 stereo. */
	static final int BLOCK = 4096;

	public final Object effect;
	public final List<UndoEvent> undoEvents = new ArrayList<>();

	/** Loads com.evdelor.oreffectpack.name. */
	public EffectHost(String name) throws ReflectiveOperationException {
		this.effect = Class.forName("com.evdelor.oreffectpack." + name).getConstructor().newInstance();
		if (this.effect instanceof Undo) {
			((Undo) this.effect).addUndoListener(this.undoEvents::add);
		}
	}

	/** The effect's panel, NamePanel(effect, format), or null when the pack has none. */
	public JComponent createPanel(AudioFormat format) throws ReflectiveOperationException {
		Class<?> panelClass;
		try {
			panelClass = Class.forName(this.effect.getClass().getName() + "Panel");
		} catch (ClassNotFoundException e) {
			return null;
		}
		return (JComponent) panelClass.getConstructor(this.effect.getClass(), AudioFormat.class).newInstance(this.effect, format);
	}

	/** band=dB sets a constant automation value, band=dB@s,dB@s,... an envelope of points at those seconds. */
	public void automate(String argument) {
		String[] bandAndPoints = argument.split("=");
		Automation automation = ((AutomationOwnerInterface) this.effect).getAutomation(Integer.parseInt(bandAndPoints[0]));
		for (String point : bandAndPoints[1].split(",")) {
			String[] valueAndTime = point.split("@");
			automation.addPoint(valueAndTime.length > 1 ? Float.parseFloat(valueAndTime[1]) : 0.0F, Float.parseFloat(valueAndTime[0]));
		}
	}

	/**
	 * Plays the WAV file through the effect: startPlay, apply on each block of full-scale int
	 * samples (mode 0, no selection), stopPlay. Paced, each block takes its own duration. The
	 * processed audio is written as a 16-bit WAV file when output is not null.
	 */
	public void process(File input, File output, boolean paced)
			throws IOException, UnsupportedAudioFileException, InterruptedException {
		AudioInputStream source = AudioSystem.getAudioInputStream(input);
		AudioFormat format = new AudioFormat(source.getFormat().getSampleRate(), 16, source.getFormat().getChannels(), true, false);
		byte[] bytes = AudioSystem.getAudioInputStream(format, source).readAllBytes();
		int samples = bytes.length / 2;
		int channels = format.getChannels();
		float rate = format.getSampleRate();
		EffectInterface audioEffect = (EffectInterface) this.effect;
		int[] block = new int[BLOCK];
		audioEffect.startPlay();
		long start = System.nanoTime();
		for (int first = 0; first < samples; first += BLOCK) {
			for (int i = 0; i < BLOCK; ++i) {
				int at = 2 * (first + i);
				block[i] = first + i < samples ? ((bytes[at] & 0xFF) | (bytes[at + 1] << 8)) << 16 : 0;
			}
			audioEffect.apply(block, null, channels, 0, rate, (double) first / channels / rate, -1.0D, -1.0D);
			for (int i = 0; i < BLOCK && first + i < samples; ++i) {
				bytes[2 * (first + i)] = (byte) (block[i] >> 16);
				bytes[2 * (first + i) + 1] = (byte) (block[i] >> 24);
			}
			if (paced) {
				long due = start + (long) ((first + BLOCK) / channels / rate * 1.0E9D);
				Thread.sleep(Math.max(0L, (due - System.nanoTime()) / 1000000L));
			}
		}
		audioEffect.stopPlay();
		if (output != null) {
			AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, samples / channels),
					AudioFileFormat.Type.WAVE, output);
		}
	}

	/** EffectHost Name [in.wav [out.wav]] [band=dB | band=dB@s,dB@s,...]... */
	public static void main(String[] args) throws Exception {
		EffectHost host = new EffectHost(args[0]);
		List<File> files = new ArrayList<>();
		for (int i = 1; i < args.length; ++i) {
			if (args[i].contains("=")) {
				host.automate(args[i]);
			} else {
				files.add(new File(args[i]));
			}
		}
		AudioFormat format = files.isEmpty() ? new AudioFormat(44100.0F, 16, 2, true, false)
				: AudioSystem.getAudioFileFormat(files.get(0)).getFormat();
		JComponent panel = host.createPanel(format);
		if (panel != null) {
			SwingUtilities.invokeAndWait(() -> {
				JFrame frame = new JFrame(args[0]);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
			});
		}
		if (!files.isEmpty()) {
			host.process(files.get(0), files.size() > 1 ? files.get(1) : null, panel != null);
		}
	}
}
