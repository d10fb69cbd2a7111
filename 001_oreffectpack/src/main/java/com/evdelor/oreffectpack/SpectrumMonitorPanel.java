/*
 * Draws the monitor's band levels as a bar graph on logarithmic frequency and decibel axes. The
 * panel registers as a PlayStateListener on the monitor and tracks through ancestor events whether
 * it is shown; a java.util.Timer running RepaintTimerTask every 100 ms exists only while the
 * monitor is playing and the panel is shown. Each paint may take the next spectrum pair and its
 * timestamp from the monitor, then fills one column per pixel, interpolating between bands, and
 * draws the axes and labels.
 */
package com.evdelor.oreffectpack;

import com.evdelor.oreffect.EffectFont;
import com.evdelor.oreffect.EffectGraph;
import com.evdelor.oreffect.EffectPanelInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;
import java.util.Timer;

import javax.sound.sampled.AudioFormat;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class SpectrumMonitorPanel extends JPanel implements EffectPanelInterface, PlayStateListener, AncestorListener {
	private SpectrumMonitor monitor;
	/**
	 * Last polled spectra; null until the first poll, so nothing is drawn before then.
	 */
	private double[] leftLevels;
	private double[] rightLevels;
	/**
	 * Repaint timer, non-null only while the monitor runs and the panel is shown.
	 */
	private Timer timer;
	/**
	 * A spectrum is taken only when its timestamp, in seconds, is below this value; this class
	 * resets it to 0.
	 */
	double nextFrameTime;
	private boolean monitorRunning;
	private boolean shown;

	public SpectrumMonitorPanel(SpectrumMonitor monitor, AudioFormat format) {
		this.setBackground(EffectGraph.BACKGROUND);
		this.setPreferredSize(new Dimension(400, 250));
		this.leftLevels = null;
		this.rightLevels = null;
		this.monitor = monitor;
		this.monitor.listeners.add(PlayStateListener.class, this);
		this.updateData();
		this.timer = null;
		this.addAncestorListener(this);
		// Picks up a playback that started before the panel was built.
		this.monitorRunning = this.monitor.running;
		this.shown = false;
	}

	/**
	 * Empty: the panel has no controls and reads its data while painting.
	 */
	public void enableControls(boolean enabled) {
	}

	public void updateData() {
	}

	@Override
	public final void playStateChanged(PlayStateEvent event) {
		this.monitorRunning = event.playing;
		if (this.monitorRunning && this.shown) {
			this.timer = new Timer();
			this.timer.scheduleAtFixedRate(new RepaintTimerTask(this), 0L, 100L);
			this.nextFrameTime = 0.0D;
		} else {
			if (this.timer != null) {
				this.timer.cancel();
				this.timer = null;
			}

			this.repaint();
		}
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		this.shown = true;
		// Spectra queued while hidden are dropped and time reset, so the display starts from
		// current audio instead of a backlog.
		if (this.monitorRunning) {
			this.timer = new Timer();
			this.timer.scheduleAtFixedRate(new RepaintTimerTask(this), 0L, 100L);
			this.monitor.timePosition = 0.0D;
			this.monitor.timestamps.removeAllElements();
			synchronized(this.monitor.leftLevelQueue) {
				this.monitor.leftLevelQueue.removeAllElements();
			}

			synchronized(this.monitor.rightLevelQueue) {
				this.monitor.rightLevelQueue.removeAllElements();
			}

			this.nextFrameTime = 0.0D;
		}

	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		// The monitor keeps queuing spectra while hidden; ancestorAdded drops them if playback is
		// running.
		this.shown = false;
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

	}

	@Override
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		Rectangle bounds = this.getBounds();
		graphics.setColor(EffectGraph.BACKGROUND);
		graphics.fillRect(0, 0, bounds.width, bounds.height);
		Graphics2D graphics2d = (Graphics2D)graphics;
		// The caller's antialiasing hint is saved here and restored at the end.
		Object antialiasing = graphics2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// take the next spectrum once its time has been reached
		if (this.monitor.timestamps.size() > 0 && ((Double)this.monitor.timestamps.get(0)).doubleValue() < this.nextFrameTime) {
			this.leftLevels = this.monitor.pollLeftLevels();
			this.rightLevels = this.monitor.pollRightLevels();
			// Both polls plus this removal keep timestamps in step with the level queues, one
			// entry each per spectrum.
			if (this.monitor.timestamps.size() > 0) {
				this.monitor.timestamps.remove(0);
			}
		}

		int band = 0;

		// Columns start right of the axis at x = 24; while the monitor is stopped the loop draws
		// nothing.
		for (int x = 25; x <= bounds.width && this.monitorRunning; ++x) {
			// logarithmic frequency axis from 20 Hz to 12 kHz
			double frequency = 20.0D * Math.pow(600.0D, (double)(x - 24) / (bounds.width - 24));
			if (band < 512) {
				// x only grows, so band only moves forward, to the slot whose range holds this
				// frequency.
				while (frequency > 20.0D * Math.pow(600.0D, (band + 1) / 512.0D)) {
					++band;
				}
			}

			if (this.leftLevels != null) {
				double left = this.leftLevels[band];
				double right = this.rightLevels[band];
				double nextLeft = left;
				double nextRight = right;
				double bandFrequency = 20.0D * Math.pow(600.0D, band / 512.0D);
				double nextFrequency = bandFrequency;
				// Linear interpolation towards the next band; from band 511 on the value is flat.
				if (band < 511) {
					nextLeft = this.leftLevels[band + 1];
					nextRight = this.rightLevels[band + 1];
					nextFrequency = 20.0D * Math.pow(600.0D, (band + 1) / 512.0D);
				}

				double level;
				// Mode 0 averages both channels; mode 1 shows half the left level; any other mode
				// half the right.
				if (this.monitor.channelMode == 0) {
					if (nextFrequency != bandFrequency) {
						level = (left + (nextLeft - left) * (frequency - bandFrequency) / (nextFrequency - bandFrequency)) / 2.0D
								+ (right + (nextRight - right) * (frequency - bandFrequency) / (nextFrequency - bandFrequency)) / 2.0D;
					} else {
						level = left / 2.0D + right / 2.0D;
					}
				} else if (this.monitor.channelMode == 1) {
					if (nextFrequency != bandFrequency) {
						level = (left + (nextLeft - left) * (frequency - bandFrequency) / (nextFrequency - bandFrequency)) / 2.0D;
					} else {
						level = left / 2.0D;
					}
				} else if (nextFrequency != bandFrequency) {
					level = (right + (nextRight - right) * (frequency - bandFrequency) / (nextFrequency - bandFrequency)) / 2.0D;
				} else {
					level = right / 2.0D;
				}

				double positiveLevel;
				double decibels;
				// Clamped to −60..0 dB: level 0.1 gives −20 dB; 0.001 or less, zero or negative
				// gives −60.
				if ((positiveLevel = Math.max(0.0D, level)) > 0.0D) {
					decibels = Math.min(0.0D, Math.max(-60.0D, 20.0D * Math.log10(positiveLevel)));
				} else {
					decibels = -60.0D;
				}

				// Bar top sits at (h − 16) × (−dB / 60): with height 250, −20 dB starts at y = 78
				// and runs to the baseline.
				for (int y = (int)(bounds.height - 16 - (bounds.height - 16) * (-60.0D - decibels) / -60.0D); y
						< bounds.height - 16 - 1; ++y) {
					// Colour fades from red at the top to green at the baseline.
					int red = 255 - y * 255 / (bounds.height - 16);
					int green = 255 - (bounds.height - 16 - y) * 255 / (bounds.height - 16);
					graphics.setColor(new Color(red, green, 0));
					graphics.drawLine(x, y, x, y + 1);
				}
			}
		}

		graphics.setColor(EffectGraph.GRID);
		graphics.setFont(EffectFont.SMALLFONT);
		// Axes: horizontal at the plot baseline, vertical at x = 24.
		graphics.drawLine(24, bounds.height - 16, bounds.width, bounds.height - 16);
		graphics.drawLine(24, 0, 24, bounds.height - 16);
		double previousFrequency = 0.0D;

		for (int tick = 0; tick < 6; ++tick) {
			// Ticks at fifths of the axis, 20 × 600^(t/5), whose unrounded values are about 20,
			// 72, 258, 929, 3338 and 12000 Hz.
			double tickFrequency = 10.0D * DecimalRounder.round(20.0D * Math.pow(600.0D, tick / 5.0F) / 10.0D, 0);
			String label;
			// Only the first tick carries Hz and only the first tick at or above 1000 carries kHz;
			// kHz values are truncated to whole numbers.
			if (tick == 0) {
				label = Integer.toString((int)tickFrequency) + " Hz";
			} else if (tickFrequency < 1000.0D) {
				label = Integer.toString((int)tickFrequency);
			} else if (tickFrequency >= 1000.0D && previousFrequency < 1000.0D) {
				label = Integer.toString((int)(tickFrequency / 1000.0D)) + " kHz";
			} else {
				label = Integer.toString((int)(tickFrequency / 1000.0D));
			}

			previousFrequency = tickFrequency;
			int labelWidth = (int)graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
			// The last label is right-aligned so it stays inside the panel; the others are centred
			// on their tick.
			if (tick == 5) {
				graphics.drawString(label, (int)((bounds.width - 24) * tick / 5.0F + 24.0F - labelWidth), bounds.height - 2);
			} else {
				graphics.drawString(label, (int)((bounds.width - 24) * tick / 5.0F + 24.0F - labelWidth / 2.0F), bounds.height - 2);
			}

			graphics.drawLine((int)((bounds.width - 24) * tick / 5.0F + 24.0F), bounds.height - 16,
					(int)((bounds.width - 24) * tick / 5.0F + 24.0F), bounds.height - 16 + 2);
		}

		// A fixed sample string is measured only for its height and descent, used to place the dB
		// labels vertically.
		Rectangle2D textBounds = graphics.getFontMetrics().getStringBounds(new StringDecoder(new long[] {-5127168551052715050L, 918055907388226860L }).toString(), graphics);
		int textHeight = (int)textBounds.getHeight();
		LineMetrics lineMetrics = graphics.getFontMetrics().getLineMetrics(new StringDecoder(new long[] {-5127168551052715050L, 918055907388226860L }).toString(), graphics);
		int descent = (int)(lineMetrics.getHeight() - lineMetrics.getAscent());

		// Four labels at thirds of the plot height, 20 dB apart, matching the bar scale where 0 dB
		// is the top and −60 the baseline; the 0 dB label is pushed below the top edge, the others
		// centred on their tick.
		for (int row = 0; row < 4; ++row) {
			String label;
			switch(row) {
			case 0:
				label = "0 dB";
				break;
			case 1:
				label = "-20";
				break;
			case 2:
				label = "-40";
				break;
			case 3:
				label = "-60";
				break;
			default:
				label = "0 dB";
			}

			int labelWidth = (int)graphics.getFontMetrics().getStringBounds(label, graphics).getWidth();
			if (row == 0) {
				graphics.drawString(label, 24 - labelWidth - 4, (int)((bounds.height - 16) * row / 3.0F) + (textHeight - descent));
			} else {
				graphics.drawString(label, 24 - labelWidth - 4, (int)((bounds.height - 16) * row / 3.0F) + (textHeight - descent) / 2);
			}

			graphics.drawLine(22, (int)((bounds.height - 16) * row / 3.0F), 24, (int)((bounds.height - 16) * row / 3.0F));
		}

		graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasing);
	}

}
