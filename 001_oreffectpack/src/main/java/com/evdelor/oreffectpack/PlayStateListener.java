package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * Told when a SpectrumMonitor starts or stops playing.
 */
public interface PlayStateListener extends EventListener {
	void playStateChanged(PlayStateEvent event);
}
