package unnamed;

/**
 * The type of PlaybackPanel's decoder field, which stays null: files are read by RandomAudioFile.
 */
public final class FrameDecoder {
}
