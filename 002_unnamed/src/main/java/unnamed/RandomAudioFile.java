package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * An audio file that Java Sound reads, read from any time on as interleaved full-scale int samples.
 * Reading on from the last position continues the stream; reading an earlier time opens it again.
 */
public class RandomAudioFile {
	/** True when the file holds no audio that Java Sound reads. */
	public boolean failed;
	private final File file;
	private AudioInputStream stream;
	private AudioFormat sourceFormat;
	private long framePosition;

	/**
	 * Opens the file in RandomAccessFile's mode and throws IOException when it can't. PlaybackPanel
	 * passes false for the flag, which reading does not use.
	 */
	public RandomAudioFile(String path, String mode, boolean flag) throws IOException {
		new RandomAccessFile(path, mode).close();
		this.file = new File(path);
		try {
			this.open();
		} catch (UnsupportedAudioFileException e) {
			Logger.log("Not an audio file: " + path + ": " + e.getMessage());
			this.failed = true;
		}
	}

	private void open() throws IOException, UnsupportedAudioFileException {
		this.stream = AudioSystem.getAudioInputStream(this.file);
		this.sourceFormat = this.stream.getFormat();
		this.framePosition = 0;
	}

	/** 0 for PCM of 8, 16, 24 or 32 bits, which read() turns into samples; 1 for any other audio. */
	public int getStatus() {
		String encoding = this.sourceFormat.getEncoding().toString();
		boolean pcm = encoding.startsWith("PCM_");
		int bits = this.sourceFormat.getSampleSizeInBits();
		return pcm && bits % 8 == 0 && bits >= 8 && bits <= 32 ? 0 : 1;
	}

	/**
	 * The format the samples are played in: the file's rate, size and channels, little-endian,
	 * unsigned at 8 bits, float at 32 bits as PlaybackPanel writes them; null for a failed file.
	 */
	public AudioFormat getFormat() {
		if (this.failed) {
			return null;
		}
		int bits = this.sourceFormat.getSampleSizeInBits();
		AudioFormat.Encoding encoding = bits == 8 ? AudioFormat.Encoding.PCM_UNSIGNED
				: bits == 32 ? AudioFormat.Encoding.PCM_FLOAT : AudioFormat.Encoding.PCM_SIGNED;
		int channels = this.sourceFormat.getChannels();
		return new AudioFormat(encoding, this.sourceFormat.getSampleRate(), bits, channels, channels * bits / 8,
				this.sourceFormat.getSampleRate(), false);
	}

	/** Closes the file. PlaybackPanel calls it when it lets go of the file. */
	public void close() {
		try {
			if (this.stream != null) {
				this.stream.close();
			}
		} catch (IOException e) {
			Logger.log("Cannot close " + this.file + ": " + e);
		}
	}

	/**
	 * Fills samples with up to duration seconds of audio from time on, leaving the rest as it was.
	 * Returns the number of samples read, 0 at the end of the file and -1 on a read error. The two
	 * factors and the flag are passed 1, 1 and false by PlaybackPanel; reading does not use them.
	 */
	public int read(int[] samples, double time, double duration, float firstFactor, float secondFactor, boolean flag) {
		try {
			int channels = this.sourceFormat.getChannels();
			int frameSize = this.sourceFormat.getFrameSize();
			long frame = Math.round(time * this.sourceFormat.getSampleRate());
			if (frame < this.framePosition) {
				this.stream.close();
				this.open();
			}
			while (this.framePosition < frame) {
				long skipped = this.stream.skip((frame - this.framePosition) * frameSize) / frameSize;
				if (skipped <= 0) {
					return 0;
				}
				this.framePosition += skipped;
			}
			long wanted = Math.min(samples.length / channels, Math.round(duration * this.sourceFormat.getSampleRate()));
			byte[] bytes = this.stream.readNBytes((int) wanted * frameSize);
			int frames = bytes.length / frameSize;
			this.framePosition += frames;
			int bytesPerSample = frameSize / channels;
			for (int i = 0; i < frames * channels; ++i) {
				int value = 0;
				for (int b = 0; b < bytesPerSample; ++b) {
					int at = i * bytesPerSample + (this.sourceFormat.isBigEndian() ? b : bytesPerSample - 1 - b);
					value = (value << 8) | (bytes[at] & 0xFF);
				}
				value <<= 32 - 8 * bytesPerSample;
				if (this.sourceFormat.getEncoding() == AudioFormat.Encoding.PCM_UNSIGNED) {
					value ^= Integer.MIN_VALUE;
				} else if (this.sourceFormat.getEncoding() == AudioFormat.Encoding.PCM_FLOAT) {
					value = (int) (Float.intBitsToFloat(value) * Integer.MAX_VALUE);
				}
				samples[i] = value;
			}
			return frames * channels;
		} catch (IOException | UnsupportedAudioFileException e) {
			Logger.log("Cannot read " + this.file + ": " + e);
			return -1;
		}
	}
}
