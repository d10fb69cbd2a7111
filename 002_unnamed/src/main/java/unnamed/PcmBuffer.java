package unnamed;

/**
 * A block of PCM bytes for the audio line.
 */
public final class PcmBuffer {
	public byte[] data;
	public int length;

	public void allocate(int size) {
		this.data = new byte[size];
		this.length = size;
	}
}
