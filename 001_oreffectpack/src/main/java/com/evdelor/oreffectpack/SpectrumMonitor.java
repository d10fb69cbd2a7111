/*
 * Analyses audio passed through apply without altering it and hands spectra to a display. apply
 * copies each block into inputQueue, builds the bin-to-band tables once per playback from the
 * current rate, then loops over every complete 1024-frame window, running a direct DFT and
 * averaging bin magnitudes into band slots. Each result pair is pushed to the level queues under
 * their own locks, and a display takes them with the poll methods while matching them to
 * timestamps. startPlay and stopPlay reset this state and tell registered PlayStateListeners about
 * the change.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectInterface;
import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.Undo;
import com.evdelor.oreffect.WriteInterface;

import java.util.Vector;

import javax.swing.event.EventListenerList;

/**
 * Spectrum analyser effect. apply() queues input blocks and turns each 1024-frame window into a
 * 513-slot array of band levels. Left-channel levels go to leftLevelQueue, right-channel levels go
 * to rightLevelQueue, and each window's start time goes to timestamps.
 */
public class SpectrumMonitor extends Undo implements EffectInterface {
	/**
	 * Copies of incoming blocks not yet used up; samplePos indexes into the head block.
	 */
	private transient Vector inputQueue;
	/**
	 * Per-bin DFT sums for the window being analysed, cleared before each window.
	 */
	private transient double[] sinSumLeft = new double[1024];
	private transient double[] sinSumRight;
	private transient double[] cosSumLeft = new double[1024];
	private transient double[] cosSumRight;
	/**
	 * One shared all-zero array that both poll methods return when their queue is empty.
	 */
	private transient double[] silentData;
	/**
	 * Position of the next interleaved sample in the head block; after a hop it can lie past that
	 * block until apply walks it forward.
	 */
	private transient int samplePos;
	/**
	 * Windows skipped between analyses; consecutive windows start (hopShift + 1) × 1024 frames
	 * apart.
	 */
	private transient int hopShift;
	private transient boolean initialized;
	/**
	 * Last mode given to apply; the panel reads it to show both channels, left only or right only.
	 */
	transient int channelMode;
	private transient Localizer settings;
	private transient String language;
	/**
	 * Shared with the panel: the level queues are locked on themselves, and timestamps holds one
	 * start time in seconds per queued pair.
	 */
	transient Vector leftLevelQueue = new Vector(0);
	transient Vector rightLevelQueue = new Vector(0);
	transient Vector timestamps = new Vector(0);
	private transient double[] leftLevels = null;
	private transient double[] rightLevels = null;
	transient double timePosition;
	private transient float sampleRate;
	/**
	 * Band slot for each DFT bin; bandCounts holds how many bins landed in each slot so their
	 * magnitudes can be averaged.
	 */
	private transient int[] bandIndex;
	/**
	 * Cleared by startPlay so the tables are rebuilt with the sample rate of the first block.
	 */
	private transient boolean bandsComputed;
	private transient int[] bandCounts;
	transient boolean running;
	/**
	 * The panel registers itself here to receive play-state changes.
	 */
	EventListenerList listeners;

	public boolean allowsSideChaining() {
		return false;
	}

	/**
	 * Stores the language and puts it into settings under the same StringDecoder key the
	 * constructor uses.
	 */
	public void setLanguage(String language) {
		this.language = language;
		this.settings.put(new StringDecoder(new long[]{-5334676122781843813L, -8037846464616474387L, 2719346783429601535L
				}).toString(), this.language);
	}

	public SpectrumMonitor() {
		this.sinSumRight = new double[1024];
		this.cosSumRight = new double[1024];
		this.inputQueue = new Vector(0);
		this.hopShift = 0;
		this.initialized = false;
		this.channelMode = 0;
		this.language = new StringDecoder(new long[]{-6481627138822383546L, -4387448050672060813L}).toString();
		this.settings = new Localizer();
		this.settings.put(new StringDecoder(new long[]{-5334676122781843813L, -8037846464616474387L, 2719346783429601535L
				}).toString(), this.language);
		this.listeners = new EventListenerList();
		this.silentData = new double[1024];

		for(int i = 0; i < 1024; ++i) {
			this.silentData[i] = 0.0D;
		}

		this.running = false;
		// Default rate until apply supplies the real one.
		this.sampleRate = 44100.0F;
		// 513 slots, one per band edge 0..512.
		this.bandIndex = new int[513];
		this.bandsComputed = false;
		this.bandCounts = new int[513];
	}

	public boolean hasData() {
		return this.inputQueue.size() > 0;
	}

	/**
	 * Removes and returns the oldest left-channel array, or silentData when none is queued; the
	 * lock matches the one apply takes when adding.
	 */
	public final double[] pollLeftLevels() {
		synchronized(this.leftLevelQueue) {
			if (this.leftLevelQueue.size() > 0) {
				double[] result = (double[])this.leftLevelQueue.get(0);
				this.leftLevelQueue.remove(0);
				return result;
			} else {
				return this.silentData;
			}
		}
	}

	/**
	 * Same contract as pollLeftLevels, for the right-channel band levels.
	 */
	public final double[] pollRightLevels() {
		synchronized(this.rightLevelQueue) {
			if (this.rightLevelQueue.size() > 0) {
				double[] result = (double[])this.rightLevelQueue.get(0);
				this.rightLevelQueue.remove(0);
				return result;
			} else {
				return this.silentData;
			}
		}
	}

	private void notifyListeners(PlayStateEvent event) {
		Object[] listenerList = this.listeners.getListenerList();
		// EventListenerList keeps class and listener in pairs, so the loop steps by two and checks
		// the odd slot.
		for(int i = 0; i < listenerList.length; i += 2) {
			if (listenerList[i + 1] instanceof PlayStateListener) {
				((PlayStateListener)listenerList[i + 1]).playStateChanged(event);
			}
		}
	}

	/**
	 * Empties the input and resets window position, time and band tables so the next apply starts
	 * fresh.
	 */
	public boolean startPlay() {
		this.inputQueue.setSize(0);
		this.initialized = false;
		this.samplePos = 0;
		this.notifyListeners(new PlayStateEvent(this, this, true));
		this.running = true;
		this.timePosition = 0.0D;
		this.bandsComputed = false;
		return true;
	}

	public void stopPlay() {
		this.notifyListeners(new PlayStateEvent(this, this, false));
		// Discards queued spectra so a later display does not show stale data.
		this.timestamps.removeAllElements();
		synchronized(this.leftLevelQueue) {
			this.leftLevelQueue.removeAllElements();
		}

		synchronized(this.rightLevelQueue) {
			this.rightLevelQueue.removeAllElements();
		}

		this.running = false;
	}

	/**
	 * Each call queues a copy of the block and analyses every complete window now available,
	 * always returning true; samples holds channels interleaved values per frame, and the
	 * window-counting steps treat samples.length as the length of every queued block.
	 */
	public boolean apply(int[] samples, int[] unused, int channels, int mode, float rate, double time, double selStart, double selEnd) {
		this.sampleRate = rate;
		this.channelMode = mode;
		if (!this.bandsComputed) {
			// logarithmic band edges from 20 Hz to 12 kHz; each DFT bin is assigned to a band
			double[] bandEdges = new double[513];
			bandEdges[0] = 20.0D;
			bandEdges[512] = 12000.0D;

			for(int band = 1; band < 512; ++band) {
				// Edge k is 20 × 600^(k/512); e.g. edge 256 is 20 × √600 ≈ 490 Hz.
				bandEdges[band] = bandEdges[0] * Math.pow(bandEdges[512] / bandEdges[0], band / 512.0D);
			}

			int edge = 0;

			for(int band = 0; band <= 512; ++band) {
				this.bandCounts[band] = 0;
			}

			// At 44100 Hz bin 1 is about 43 Hz and bin 278 about 11972 Hz; bins 279 and up exceed
			// 12 kHz and get no band.
			for(int bin = 0; bin < 512; ++bin) {
				float frequency = bin * this.sampleRate / 1024.0F;
				if (frequency <= 12000.0F) {
					// Bins rise in frequency, so edge only moves forward; each bin joins the first
					// edge at or above it, e.g. bin 1 at 43 Hz lands in band 62 and bin 0 stays in
					// band 0.
					while(frequency > bandEdges[edge]) {
						++edge;
					}

					edge = Math.min(edge, 512);
					this.bandIndex[bin] = edge;
					this.bandCounts[edge]++;
				}
			}

			this.bandsComputed = true;
		}

		// The copy keeps the queued data independent of the caller's buffer.
		int[] copy = new int[samples.length];
		System.arraycopy(samples, 0, copy, 0, samples.length);
		this.inputQueue.add(copy);

		if (!this.initialized) {
			// smallest hop that keeps one analysis step at least 0.2 s long
			this.hopShift = 0;
			// At 44100 Hz, 8 × 1024 frames take 0.186 s and 9 × 1024 take 0.209 s, so hopShift
			// becomes 8.
			while ((1024 + (this.hopShift << 10)) / rate < 0.2F) {
				++this.hopShift;
			}

			this.samplePos = 0;
			this.initialized = true;
		}

		int[] current = (int[])this.inputQueue.get(0);

		while (true) {
			// Locate the window's last sample: e.g. stereo blocks of 2048 with samplePos 100 give
			// end 2148, which wraps once to 100, so two blocks must be queued.
			int end = this.samplePos + channels * 1024;
			int blocksAhead = 0;
			while (end >= samples.length) {
				end -= samples.length;
				++blocksAhead;
			}

			// wait until a whole 1024-sample window is queued
			if (blocksAhead >= this.inputQueue.size()) {
				return true;
			}

			for(int bin = 0; bin < 1024; ++bin) {
				this.sinSumLeft[bin] = 0.0D;
				this.cosSumLeft[bin] = 0.0D;
				this.sinSumRight[bin] = 0.0D;
				this.cosSumRight[bin] = 0.0D;
			}

			// Each window costs 1024 × 512 × 4, about 2.1 million, sin/cos evaluations.
			for(int sample = 0; sample < 1024; ++sample) {
				// A hop may leave samplePos several blocks past the head block.
				while (this.samplePos >= current.length) {
					this.samplePos -= current.length;
					// Drop the finished head block and move to the next one.
					if (this.inputQueue.size() > 0) {
						this.inputQueue.remove(0);
						if (this.inputQueue.size() > 0) {
							current = (int[])this.inputQueue.get(0);
						}
					}
				}

				// Scales by about 2^-31, so full-scale int samples map near ±1.
				float left = current[this.samplePos] * 4.656613E-10F;
				// Mono input analyses the same value on both sides.
				float right = left;
				if (channels > 1) {
					right = current[this.samplePos + 1] * 4.656613E-10F;
				}

				// direct DFT accumulation
				for(int bin = 0; bin < 512; ++bin) {
					// Only bins 0..511 accumulate, so the upper halves of the sum arrays stay zero.
					this.sinSumLeft[bin] += left * Math.sin(2.0D * Math.PI * sample * bin / 1024.0D);
					this.cosSumLeft[bin] += left * Math.cos(2.0D * Math.PI * sample * bin / 1024.0D);
					this.sinSumRight[bin] += right * Math.sin(2.0D * Math.PI * sample * bin / 1024.0D);
					this.cosSumRight[bin] += right * Math.cos(2.0D * Math.PI * sample * bin / 1024.0D);
				}

				this.samplePos += channels;
			}

			// Fresh arrays each window, because the queued arrays are handed to the display and
			// must not be overwritten.
			this.leftLevels = new double[513];
			this.rightLevels = new double[513];

			for(int bin = 0; bin < 512; ++bin) {
				this.leftLevels[bin] = 0.0D;
				this.rightLevels[bin] = 0.0D;
			}

			// Starts at bin 1, so the 0 Hz bin adds nothing; band 0 and bands without bins stay 0.
			for(int bin = 1; bin < 512; ++bin) {
				float frequency = bin * this.sampleRate / 1024.0F;
				if (frequency <= 12000.0F) {
					double leftLevel;
					// Left is computed for mono or modes 0 and 1; right only for stereo with mode
					// 0 or 2.
					if (channels >= 2 && mode != 0 && mode != 1) {
						leftLevel = 0.0D;
					} else {
						// Magnitude over 1024: a full-scale sine centred on a bin gives about 0.5.
						leftLevel = Math.sqrt(this.sinSumLeft[bin] * this.sinSumLeft[bin] + this.cosSumLeft[bin] * this.cosSumLeft[bin]) / 1024.0D;
					}

					// Dividing by the band's bin count makes each slot the mean of its bins; a
					// band of three bins adds a third of each.
					this.leftLevels[this.bandIndex[bin]] += leftLevel / this.bandCounts[this.bandIndex[bin]];
					double rightLevel;
					if (channels > 1 && (mode == 0 || mode == 2)) {
						rightLevel = Math.sqrt(this.sinSumRight[bin] * this.sinSumRight[bin] + this.cosSumRight[bin] * this.cosSumRight[bin]) / 1024.0D;
					} else {
						rightLevel = 0.0D;
					}

					this.rightLevels[this.bandIndex[bin]] += rightLevel / this.bandCounts[this.bandIndex[bin]];
				}
			}

			synchronized(this.leftLevelQueue) {
				this.leftLevelQueue.add(this.leftLevels);
			}

			synchronized(this.rightLevelQueue) {
				this.rightLevelQueue.add(this.rightLevels);
			}

			this.timestamps.add(Double.valueOf(this.timePosition));
			// Skip hopShift further windows; at hopShift 8 in stereo that is 16384 samples.
			this.samplePos += (this.hopShift << 10) * channels;
			// The next window starts (hopShift + 1) × 1024 frames later, e.g. 9216 / 44100 ≈ 0.209
			// s.
			this.timePosition += (this.hopShift + 1) * 1024.0D / rate;

			// Drop blocks the hop passed over completely.
			while (this.inputQueue.size() > 0 && this.samplePos >= samples.length) {
				this.samplePos -= samples.length;
				this.inputQueue.remove(0);
			}

			if (this.inputQueue.size() > 0) {
				current = (int[])this.inputQueue.get(0);
			}
		}
	}

	/**
	 * Both stream methods report success without touching the stream.
	 */
	public boolean readObject(ReadInterface reader) {
		return true;
	}

	public boolean writeObject(WriteInterface writer) {
		return true;
	}
}
