package unnamed;

/**
 * A block of interleaved full-scale int samples and where it lies in the file being played.
 */
public final class SampleBuffer {
	public int[] samples;
	public int length;
	public int count;
	public double time;
	public double duration;
	public boolean filled;

	public void allocate(int size) {
		this.samples = new int[size];
		this.length = size;
		this.count = size;
	}
}
