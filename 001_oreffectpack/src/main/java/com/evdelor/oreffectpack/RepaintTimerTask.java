package com.evdelor.oreffectpack;

import java.util.TimerTask;

/**
 * Run every 100 ms while the monitor plays: moves the panel's frame time on by that period and
 * repaints it, so the panel takes the spectra whose time has come.
 */
final class RepaintTimerTask extends TimerTask {
	private final SpectrumMonitorPanel panel;

	RepaintTimerTask(SpectrumMonitorPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.nextFrameTime += 0.1D;
		this.panel.repaint();
	}
}
