package unnamed;

/**
 * Run on the event thread when playing ends: Play is enabled again and Stop disabled.
 */
final class PlaybackFinisher implements Runnable {
	private final PlaybackPanel panel;

	PlaybackFinisher(PlaybackPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		this.panel.playButton.setEnabled(true);
		this.panel.stopButton.setEnabled(false);
	}
}
