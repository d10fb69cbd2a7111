package unnamed;

/**
 * The type of PlaybackPanel's frameSource field, which stays null: files are read by
 * RandomAudioFile.
 */
public final class SampleSource {
}
