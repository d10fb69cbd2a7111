package com.evdelor.oreffectpack;

import java.util.EventObject;

/**
 * A SpectrumMonitor's play state: playing is true from startPlay and false from stopPlay.
 */
public class PlayStateEvent extends EventObject {
	public final boolean playing;

	public PlayStateEvent(Object source, SpectrumMonitor monitor, boolean playing) {
		super(source);
		this.playing = playing;
	}
}
