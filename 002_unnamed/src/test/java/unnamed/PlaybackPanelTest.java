/*
 * Tests PlaybackPanel over its real media folder, taken from the file model's root. Before each
 * test, a panel is built on the event thread and the file named by PLAYED_SOUND_FILE is deleted;
 * the tests treat that file as what reached the audio line. Tests write WAV and other files into
 * the media folder and build the panel again so its tree lists them. They select nodes and press
 * buttons on the event thread, then poll with TestSupport.waitFor for work done on other threads.
 * The last test starts the whole program through Main.main and checks that the speed setting is
 * kept across a start and a close.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdelor.oreffect.DataStreamReader;
import com.evdelor.oreffect.DataStreamWriter;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** PlaybackPanel as the start builds it, over the media folder under AppPaths.baseDirectory. */
class PlaybackPanelTest {
	/**
	 * The variable must be set: System.getenv gives null when it is not, and new File(null) throws
	 * NullPointerException, so no test in the class would run.
	 */
	private static final File played = new File(System.getenv("PLAYED_SOUND_FILE"));
	private PlaybackPanel panel;
	private File media;

	@BeforeEach
	void build() throws Exception {
		SwingUtilities.invokeAndWait(() -> this.panel = new PlaybackPanel(new AppContext()));
		media = panel.getFileModel().getRoot().getFile();
		// Deleted so a test can tell from the file's existence or length whether anything was
		// played.
		played.delete();
	}

	private List<String> names(FileNode folder) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < folder.getChildCount(); i++) {
			names.add(folder.getChildAt(i).toString());
		}
		return names;
	}

	/**
	 * Looks only at the root's direct children and gives null when no name matches, which play
	 * treats as no selection.
	 */
	private FileNode node(String name) {
		FileNode root = panel.getFileModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).toString().equals(name)) {
				return (FileNode) root.getChildAt(i);
			}
		}
		return null;
	}

	/** Selects the node in the tree, or nothing for null, and presses Play. */
	private void play(FileNode node) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Selection and press happen in one event-thread task, so the click sees the
			// selection; doClick(0) presses without the visible delay.
			panel.getFileTree().getTree().setSelectionPath(node == null ? null : new TreePath(node.getPath()));
			panel.playButton.doClick(0);
		});
	}

	@Test
	void refreshShowsAddedFilesAndIsBusyUntilTheScanEnds() throws Exception {
		TestSupport.writeRamp(new File(media, "first.wav"), 0.1);
		new File(media, "notes.txt").createNewFile();
		new File(media, "folder").mkdirs();
		// Removed beforehand so the first build cannot already list it from an earlier run, which
		// would make the check at the end prove nothing.
		new File(media, "added.wav").delete();
		SwingUtilities.invokeAndWait(() -> panel = new PlaybackPanel(new AppContext()));
		assertTrue(names(panel.getFileModel().getRoot()).containsAll(List.of("first.wav", "folder")));
		// The tree is expected to keep a WAV file and a folder but leave out a .txt file.
		assertFalse(names(panel.getFileModel().getRoot()).contains("notes.txt"));

		TestSupport.writeRamp(new File(media, "added.wav"), 0.1);
		SwingUtilities.invokeAndWait(() -> {
			// Checked in the same event-thread task as refreshTree, so no refresh-timer tick can
			// run in between and change the button first.
			panel.refreshTree();
			assertFalse(panel.refreshButton.isEnabled());
			assertTrue(panel.getFileModel().isBusy());
		});
		// The label shown while busy, compared at the end to show that the button's text changes
		// once the scan is over.
		String busyLabel = panel.refreshButton.getText();
		TestSupport.waitFor(() -> panel.refreshButton.isEnabled());
		assertFalse(panel.getFileModel().isBusy());
		assertTrue(names(panel.getFileModel().getRoot()).contains("added.wav"));
		assertFalse(busyLabel.equals(panel.refreshButton.getText()));
		// TreeRefresher stops the timer at the first tick that finds the model idle.
		assertFalse(panel.refreshTimer.isRunning());
	}

	@Test
	void playSendsTheWholeFileToTheLine() throws Exception {
		File stereo = TestSupport.writeRamp(new File(media, "three-seconds.wav"), 3);
		byte[] ramp = AudioSystem.getAudioInputStream(stereo).readAllBytes();
		// The same PCM bytes read again as 4 channels: each 4-byte stereo frame becomes half of an
		// 8-byte frame, so 3 s of stereo gives 1.5 s of four-channel audio.
		File fourChannels = TestSupport.write(new File(media, "four-channels.wav"), ramp, new AudioFormat(44100, 16, 4, true, false));
		SwingUtilities.invokeAndWait(() -> panel = new PlaybackPanel(new AppContext()));
		for (File file : new File[] { stereo, fourChannels }) {
			played.delete();
			play(node(file.getName()));
			// Play is disabled as soon as the click is handled, before playing ends.
			assertFalse(panel.playButton.isEnabled());
			TestSupport.waitFor(() -> panel.playButton.isEnabled() && !panel.stopButton.isEnabled());
			byte[] sound = Files.readAllBytes(played.toPath());
			assertTrue(sound.length >= ramp.length, "all of " + file.getName() + ": " + sound.length);
			// Compares little-endian 16-bit samples 2 bytes at a time, allowing a difference of 1.
			// For example, bytes 0x10 0x00 give 16 and 0xF0 0xFF give -16.
			for (int at = 0; at < ramp.length; at += 2) {
				int expected = (short) ((ramp[at] & 0xFF) | (ramp[at + 1] << 8));
				int actual = (short) ((sound[at] & 0xFF) | (sound[at + 1] << 8));
				assertEquals(expected, actual, 1, file.getName() + " sample " + at / 2);
			}
		}
	}

	@Test
	void stopEndsPlayingEarly() throws Exception {
		File file = TestSupport.writeRamp(new File(media, "long.wav"), 30);
		SwingUtilities.invokeAndWait(() -> panel = new PlaybackPanel(new AppContext()));
		// Play and Stop are pressed in one event-thread task, so Stop arrives before much of the
		// 30 s can be written.
		SwingUtilities.invokeAndWait(() -> {
			panel.getFileTree().getTree().setSelectionPath(new TreePath(node("long.wav").getPath()));
			panel.playButton.doClick(0);
			panel.stopButton.doClick(0);
		});
		TestSupport.waitFor(() -> panel.playButton.isEnabled() && !panel.stopButton.isEnabled());
		assertTrue(played.length() < file.length() / 2, "stopped early: " + played.length());
	}

	@Test
	void playRefusesNoSelectionAFolderAndAFileThatIsNoAudio() throws Exception {
		// A .wav name over text content, which RandomAudioFile marks as failed.
		Files.writeString(new File(media, "text.wav").toPath(), "this is text, not audio");
		new File(media, "folder").mkdirs();
		SwingUtilities.invokeAndWait(() -> panel = new PlaybackPanel(new AppContext()));
		// No selection, a folder, and a file that is not audio: each is expected to show a message
		// box and to play nothing.
		for (FileNode node : new FileNode[] { null, node("folder"), node("text.wav") }) {
			play(node);
			TestSupport.closeMessageBox();
			assertTrue(panel.playButton.isEnabled());
			assertFalse(played.exists());
		}
		assertNull(TestSupport.showingDialog());
	}

	@Test
	void themeColoursThePanelAndFramesTheButtonsByStyle() throws Exception {
		// Theme.style is static and shared, so it is set back to 0 even when an assertion fails.
		try {
			SwingUtilities.invokeAndWait(() -> {
				// Style 1 frames the buttons in the background colour, style 0 in the border
				// colour, and style 2 leaves them with no border.
				Theme.style = 1;
				panel.applyTheme();
				assertEquals(Theme.background, panel.getBackground());
				assertEquals(Theme.buttonBackground, panel.playButton.getBackground());
				assertEquals(Theme.background, ((MatteBorder) panel.playButton.getBorder()).getMatteColor());
				Theme.style = 0;
				panel.applyTheme();
				assertEquals(Theme.borderColor, ((MatteBorder) panel.stopButton.getBorder()).getMatteColor());
				Theme.style = 2;
				panel.applyTheme();
				assertNull(panel.stopButton.getBorder());
				assertEquals(Theme.foreground, panel.refreshButton.getForeground());
			});
		} finally {
			Theme.style = 0;
		}
	}

	@Test
	void theStartReadsTheSpeedAndWritesItWhenTheWindowCloses() throws Exception {
		File settings = new File(AppPaths.baseDirectory + "settings.dat");
		try (OutputStream output = new FileOutputStream(settings)) {
			// Writes 123 as a 4-byte big-endian int, the form DataStreamReader reads back later in
			// the test.
			new DataStreamWriter(output).writeInt(123);
		}
		// Main.main builds its own window, which is then found among the showing frames.
		Main.main(new String[0]);
		TestSupport.waitFor(() -> mainFrame() != null);
		JFrame frame = mainFrame();
		PlaybackPanel started = (PlaybackPanel) frame.getContentPane().getComponent(0);
		assertEquals(123, started.speedSpinner.getValue());
		SwingUtilities.invokeAndWait(() -> {
			started.speedSpinner.setValue(77);
			// Dispatches the event a click on the window's close button would send; the speed is
			// expected to be written and the frame disposed.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		});
		try (DataInputStream input = new DataInputStream(new FileInputStream(settings))) {
			assertEquals(77, new DataStreamReader(input).readInt());
		}
		assertFalse(frame.isDisplayable());
	}

	/**
	 * Finds the first showing JFrame whose content pane holds a PlaybackPanel as its first
	 * component, or null.
	 */
	private static JFrame mainFrame() {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame instanceof JFrame
					&& ((JFrame) frame).getContentPane().getComponent(0) instanceof PlaybackPanel) {
				return (JFrame) frame;
			}
		}
		return null;
	}
}
