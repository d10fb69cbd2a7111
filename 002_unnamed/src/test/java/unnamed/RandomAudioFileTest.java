/*
 * Tests RandomAudioFile on WAV files written into a JUnit temporary folder: reading forward, going
 * back to an earlier time, reading past the end, a read after the file is deleted, 8-bit unsigned
 * conversion, and missing or non-audio files.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RandomAudioFileTest {
	@TempDir
	Path dir;

	@Test
	void readsFromAnyTimeOnUntilTheEnd() throws Exception {
		File file = TestSupport.writeRamp(dir.resolve("ramp.wav").toFile(), 2);
		RandomAudioFile audio = new RandomAudioFile(file.getPath(), "r", false);
		int[] samples = new int[8];
		// 8 samples are 4 stereo frames, from frame 44100; 44100 % 1000 = 100, so left is 100 * 16
		// = 1600, shifted 16 bits up to full scale, and right is its negative.
		assertEquals(8, audio.read(samples, 1.0, 1.0, 1, 1, false));
		assertEquals(100 * 16 << 16, samples[0]);
		assertEquals(-100 * 16 << 16, samples[1]);
		// An earlier time reopens the stream: frame 22050 gives 22050 % 1000 = 50, so 50 * 16 <<
		// 16.
		assertEquals(8, audio.read(samples, 0.5, 1.0, 1, 1, false));
		assertEquals(50 * 16 << 16, samples[0]);
		// 2.5 s is past the 2 s file, so skip stops advancing and read gives 0.
		assertEquals(0, audio.read(samples, 2.5, 1.0, 1, 1, false));
		file.delete();
		// Time 0 lies before the current position, so read reopens the deleted file, which throws
		// IOException, and -1 is returned.
		assertTrue(audio.read(samples, 0.0, 1.0, 1, 1, false) < 0);
	}

	@Test
	void eightBitAudioIsCentredAndPlayedUnsigned() throws Exception {
		// Unsigned 8-bit samples: 0x80 is the middle, 0xC0 is above it and 0x40 is below it.
		byte[] data = { (byte) 0x80, (byte) 0xC0, 0x40 };
		File file = TestSupport.write(dir.resolve("mono8.wav").toFile(), data, new AudioFormat(8000, 8, 1, false, false));
		RandomAudioFile audio = new RandomAudioFile(file.getPath(), "r", false);
		int[] samples = new int[4];
		assertEquals(3, audio.read(samples, 0.0, 1.0, 1, 1, false));
		assertEquals(0, samples[0]);
		// 0xC0 shifted to 0xC0000000, XOR Integer.MIN_VALUE, gives 0x40000000; 0x40 gives
		// 0xC0000000, which is -0x40000000.
		assertEquals(0x40000000, samples[1]);
		assertEquals(-0x40000000, samples[2]);
		assertEquals(0, audio.getStatus());
		assertEquals(AudioFormat.Encoding.PCM_UNSIGNED, audio.getFormat().getEncoding());
	}

	@Test
	void aMissingFileThrowsAndAFileThatIsNoAudioFails() throws Exception {
		// Opening a missing file in mode "r" throws FileNotFoundException, an IOException, from
		// the constructor.
		assertThrows(IOException.class, () -> new RandomAudioFile(dir.resolve("missing.wav").toString(), "r", false));
		File text = dir.resolve("text.wav").toFile();
		Files.writeString(text.toPath(), "not audio");
		// A file that exists but is not audio does not throw: the constructor sets failed, and
		// getFormat gives null.
		RandomAudioFile audio = new RandomAudioFile(text.getPath(), "r", false);
		assertTrue(audio.failed);
		assertEquals(null, audio.getFormat());
	}
}
