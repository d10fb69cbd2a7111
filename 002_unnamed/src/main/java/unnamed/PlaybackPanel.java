/*
 * Shows a tree of files under a folder below the application's base directory, and plays the
 * selected whole file through a javax.sound SourceDataLine on a background thread. Pressing play
 * closes any previous file, checks the selected node, opens it as a RandomAudioFile, sizes four
 * sample buffers, opens a line in the file's format and starts a thread that runs run(). run()
 * reads the file into the buffers, turns the samples into little-endian PCM bytes of 8, 16, 24 or
 * 32 bits, and writes them until the file ends, a read fails or stop clears the volatile playing
 * flag. The refresh button reloads the tree model and starts a repeating timer driven by
 * TreeRefresher, and tree selection rebuilds a duration combo box. The speed spinner's value is
 * the one setting that is saved and restored.
 */
package unnamed;

import com.evdelor.oreffect.ReadInterface;
import com.evdelor.oreffect.WriteInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;


public final class PlaybackPanel extends JPanel implements ActionListener, Runnable, TreeSelectionListener {
	/**
	 * Hidden spinner holding 60 by default, in the range 1 to 200 with step 1; its integer value
	 * is the only thing writeSettings and readSettings transfer.
	 */
	public JSpinner speedSpinner;
	protected FileTreeModel fileModel;
	protected FileTree fileTree;
	private JPanel treePanel;
	protected JScrollPane treeScroll;
	protected int lastIndex;
	/**
	 * When non-null, updateRefreshButton only relabels the refresh button and leaves its enabled
	 * state alone.
	 */
	protected TreePath selectedPath;
	protected int frameCount;
	/**
	 * Repeating 700 ms timer whose listener is a TreeRefresher; the constructor does not start it,
	 * and refreshTree replaces it with a new, started timer on every call.
	 */
	protected Timer refreshTimer;
	PlayButton playButton;
	StopButton stopButton;
	JButton refreshButton;
	private JComboBox durationCombo;
	private RandomAudioFile randomFile;
	private FrameDecoder decoder;
	private SampleSource frameSource;
	private SourceDataLine audioLine;
	/**
	 * Four SampleBuffers of 24576 samples each, created on the first play and kept for later
	 * plays; run() primes all four and then reuses only the first.
	 */
	private SampleBuffer buffers[];
	/**
	 * PCM output bytes for one buffer, reused across plays and reallocated in run() only when the
	 * needed size changes.
	 */
	private byte pcmBuffer[];
	/**
	 * Volatile because the stop button clears it on the event thread while run() polls it on the
	 * playback thread.
	 */
	private volatile boolean playing;

	public PlaybackPanel(AppContext appContext) {
		super();
		// PanelLayout receives this panel, and each widget below is added to it in a fixed order.
		setLayout(new PanelLayout(this));
		JLabel lbl = new JLabel(Strings
						.get(new PackedText(new long[] { -1285891669835884280L,
								7476387091283445428L,
								5013509819412393505L }).toString())
						+ new PackedText(new long[] { 6091332263072664494L,
								-3822025063003075960L }).toString());
		lbl.setVisible(false);
		this.add(lbl);
		// Start value 60, minimum 1, maximum 200, step 1.
		SpinnerNumberModel model = new SpinnerNumberModel(60, 1, 200, 1);
		speedSpinner = new JSpinner(model);
		speedSpinner.setVisible(false);
		this.add(speedSpinner);

		// The tree root is the base directory followed by a fixed folder name and a trailing
		// separator.
		String rootPath = AppPaths.baseDirectory
				+ new PackedText(new long[] { -4691745184440003552L,
						5913491444300973521L }).toString()
				+ File.separator;
		this.fileModel = new FileTreeModel(rootPath);
		this.fileTree = new FileTree(fileModel, appContext);
		// One TreeRefresher acts both as the timer's action listener and as the tree's expansion
		// listener.
		TreeRefresher treeExpListener = new TreeRefresher(this);
		this.refreshTimer = new Timer(700,
				treeExpListener);
		this.refreshTimer.setRepeats(true);
		this.fileTree.getTree().addTreeExpansionListener(treeExpListener);
		// This panel listens for selection changes so that valueChanged can rebuild the duration
		// combo.
		this.fileTree.getTree().addTreeSelectionListener(this);
		this.fileTree.setPreferredSize(new Dimension(100, 500));
		this.fileTree.setToolTipText(Strings
				.get(new PackedText(new long[] { 1651797783311228400L,
						5234686776833451338L, -1199598529272872209L,
						2323441979704009372L, 6087052233408620312L,
						5279360531796273945L,
						-5198592767738457502L }).toString()));

		/* stick the file tree inside a panel */
		this.treePanel = new JPanel();
		treePanel.setLayout(new ListLayout(this));
		this.treePanel.add(fileTree);

		/* when the list of files is too large, place it in a scroll pane */
		this.treeScroll = new JScrollPane(treePanel);
		Theme.applyBorder(treeScroll, 1, 1, 1, 1);

		/* scrollbar unit increments */
		this.treeScroll.getHorizontalScrollBar().setUnitIncrement(
				15);
		this.treeScroll.getVerticalScrollBar().setUnitIncrement(
				15);

		/* add the scroll pane to the form */
		this.add(treeScroll);

		/* refresh button */
		this.refreshButton = new JButton(
				Strings.get(new PackedText(new long[] { 3333673791242262871L,
						-1075257140180003859L, -7637373120974318486L,
						176794899914183781L,
						6003755416757671972L }).toString()));
		this.refreshButton.addActionListener(this);
		this.refreshButton.setBackground(Theme.buttonBackground);
		this.add(refreshButton);

		/* create buttons and add them to the content panel */
		this.playButton = new PlayButton(this);
		this.playButton.addActionListener(this);
		this.playButton.setToolTipText(Strings
				.get(new PackedText(new long[] { -7457872945041124882L,
						4535390791381027621L, 2403143073219715381L,
						-7270212062592804589L, 6773978369447805775L,
						167019096468371590L }).toString()));
		this.playButton.setBackground(Theme.buttonBackground);
		this.add(playButton);

		this.stopButton = new StopButton(this);
		this.stopButton.addActionListener(this);
		this.stopButton.setEnabled(false);
		this.stopButton.setToolTipText(Strings
				.get(new PackedText(new long[] { 2419954877496836218L,
						-3680489176422209395L, 4244458356170569350L,
						598008324885318736L }).toString()));
		this.stopButton.setBackground(Theme.buttonBackground);
		this.add(stopButton);

		// Each entry is a number, a fixed separator text and a suffix from Strings.get. Counting
		// down from 11, the pass for 11 adds 8 entries and the passes for 10 to 1 add 12 each,
		// which gives 8 + 120 = 128 entries at indices 0 to 127.
		Vector<String> durStrings = new Vector<String>(0);

		for (int i = 11; i > 0; i--) {
			// Only the numbers 10 down to 1 get the four extra suffixes, and those four come
			// before the eight common ones in each block.
			if (i < 11) {
				durStrings
						.add(Integer
								.toString(i)
								+ new PackedText(new long[] { -3764022763928144438L,
										-836947641472181349L }).toString()
								+ Strings
										.get(new PackedText(
												new long[] {
														6150653477361773190L,
														-7111727287952529051L })
												.toString()));
				durStrings
						.add(Integer
								.toString(i)
								+ new PackedText(new long[] { -3764022763928144438L,
										-836947641472181349L }).toString()
								+ Strings
										.get(new PackedText(
												new long[] {
														2076039247393715330L,
														-302693374087081741L })
												.toString()));
				durStrings
						.add(Integer
								.toString(i)
								+ new PackedText(new long[] { -3764022763928144438L,
										-836947641472181349L }).toString()
								+ Strings
										.get(new PackedText(
												new long[] {
														3959378379412265400L,
														-4665921707873296339L })
												.toString()));
				durStrings
						.add(Integer
								.toString(i)
								+ new PackedText(new long[] { -3764022763928144438L,
										-836947641472181349L }).toString()
								+ Strings
										.get(new PackedText(
												new long[] {
														1735472611776190054L,
														-8040109551119047221L })
												.toString()));
			}
			durStrings.add(Integer.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
							5679094836554951956L, 7287457030152755122L })
							.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									4923771287844029182L, 2696879309244501061L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									193676170084106822L, 5489201087054107054L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									-8570319689688338091L, -724461934270657500L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									-5020794392251139157L, -1890465290232521869L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									-7082059236325121095L, -7881893303787576646L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									-6829479166690040542L, 4464670009826090241L })
									.toString()));
			durStrings.add(Integer
					.toString(i)
					+ new PackedText(new long[] { -3764022763928144438L,
							-836947641472181349L }).toString()
					+ Strings.get(new PackedText(new long[] {
									259290733896193512L, 1888691959447619131L })
									.toString()));
		}

		// The combo is built here but is not added to this panel in the constructor.
		this.durationCombo = new JComboBox(durStrings);
		this.durationCombo.setFont(Theme.font);
		// Index 67 falls in the block for 6, which covers indices 56 to 67, so it selects that
		// block's last entry. The blocks are 0–7 for 11, 8–19 for 10, 20–31 for 9, and so on.
		this.durationCombo.setSelectedIndex(67);
		this.durationCombo
				.setToolTipText(Strings
						.get(new PackedText(new long[] { 2008267020211895340L,
								4714546410595433402L, -44162684844822652L,
								-3040815520453761543L }).toString()));
		// Starts disabled; valueChanged enables it only for nodes that have a start or end index.
		this.durationCombo.setEnabled(false);

		/* initialize variables */
		this.randomFile = null;
		this.decoder = null;
		this.frameSource = null;
		this.buffers = null;
		this.playing = false;
		// lastIndex starts at -1 and buffers, pcmBuffer and audioLine stay null until the first
		// play.
		this.lastIndex = -1;
		this.pcmBuffer = null;
		this.audioLine = null;
	}

	public final FileTreeModel getFileModel() {
		return this.fileModel;
	}

	/**
	 * Picks the normal or the disabled foreground colour from Theme, depending on the enabled
	 * flag.
	 */
	static void applyColor(Graphics graphics, boolean isEnabled) {
		if (isEnabled) {
			graphics.setColor(Theme.foreground);
		} else {
			graphics.setColor(Theme.disabledForeground);
		}
	}

	/**
	 * Draws a play triangle inside a 3×3 grid of the bounds. There is a vertical edge at one third
	 * of the width, from one third to two thirds of the height, and two edges join its ends to a
	 * point at two thirds of the width and half the height. For 30×30 bounds the corners are
	 * (10,10), (10,20) and (20,15); bounds.x and bounds.y are not added.
	 */
	static void drawPlayIcon(Graphics g, Rectangle bounds) {
		double boxWidth = bounds.width / 3.0, boxHeight = bounds.height / 3.0;
		g.drawLine((int) boxWidth, (int) boxHeight, (int) boxWidth,
				(int) (boxHeight + boxHeight));
		g.drawLine((int) boxWidth, (int) boxHeight, (int) (boxWidth + boxWidth),
				(int) (boxHeight + (boxHeight / 2)));
		g.drawLine((int) boxWidth, (int) (boxHeight + boxHeight),
				(int) (boxWidth + boxWidth),
				(int) (boxHeight + (boxHeight / 2)));
	}

	/**
	 * Runs on the thread that actionPerformed starts, after randomFile, buffers and an open
	 * audioLine have been set up. If randomFile is null it throws a NullPointerException. After
	 * priming, the only ways out of the loop are stop clearing playing, a failed read, or a read
	 * that returns no data.
	 */
	@Override
	public final void run() {
		/* set up buffer */
		SampleBuffer silentSamples = new SampleBuffer();
		int bytePos, i, j;
		AudioFormat format;
		double time;

		// The silence buffer has the same sample count as each playback buffer, so a single
		// arraycopy clears a buffer before each read.
		silentSamples.allocate(this.buffers[0].length);
		for (j = 0; j < silentSamples.length; j++) {
			silentSamples.samples[j] = 0;
		}

		time = 0.0;
		bytePos = 0;

		if (this.randomFile != null) {
			/* get the audio format of the file */
			format = this.randomFile.getFormat();
			if (format == null) {
				// This early return drains, stops and closes the line and skips PlaybackFinisher.
				// It resets the buttons and the playing flag itself.
				MessageBox
						.show(Strings
								.get(new PackedText(new long[] {
										-6765783188307541236L,
										2821921154076860203L,
										5381796020180120712L,
										-831435918682611953L,
										3760485709881587763L,
										46578977825045882L }).toString()), Strings
								.get(new PackedText(
										new long[] { 8971450626837017826L,
												-3908891780599640673L })
										.toString()), 0);
				this.audioLine.drain();
				this.audioLine.stop();
				this.audioLine.close();
				this.playButton.setEnabled(true);
				this.stopButton.setEnabled(false);
				this.playing = false;
				return;
			}
			// One buffer's worth of silent PCM, sized samples × bits / 8, e.g. 24576 × 16 / 8 =
			// 49152 bytes. For 8-bit data silence is 0x80, because the 8-bit conversion below adds
			// 128 to each value; wider sizes use 0.
			PcmBuffer silentPcm = new PcmBuffer();
			silentPcm.allocate(this.buffers[0].length * format.getSampleSizeInBits() / 8);
			if (format.getSampleSizeInBits() == 8) {
				for (j = 0; j < silentPcm.length; j++) {
					silentPcm.data[j] = (byte) 0x80;
				}
			} else {
				for (j = 0; j < silentPcm.length; j++) {
					silentPcm.data[j] = 0;
				}
			}

			/* prepare the output buffer */
			int channels = format.getChannels();
			// bytesPerFrame / channels is the width in bytes of one sample, e.g. 2 × 16 / 8 = 4
			// bytes per frame and 2 bytes per sample for 16-bit stereo.
			int bytesPerFrame = format.getChannels()
					* format.getSampleSizeInBits() / 8;

			// Sized as buffer length × sample width. Switching from a 16-bit file to a 24-bit file
			// grows it from 49152 to 73728 bytes, while playing another file with the same width
			// reuses the array.
			if (this.pcmBuffer == null) {
				this.pcmBuffer = new byte[this.buffers[0].length
						* bytesPerFrame / channels];
			} else if (this.pcmBuffer.length != this.buffers[0].length * bytesPerFrame
					/ channels) {
				this.pcmBuffer = new byte[this.buffers[0].length * bytesPerFrame
						/ channels];
			}

			/* read the first set of frames */
			int readResult;
			// Time advances by count / (channels × sample rate) per buffer, the buffer's duration. A
			// count of 24576 at 44100 Hz stereo adds about 0.279.
			float samplesPerSecond = format.getSampleRate() * channels;
			// Primes all four buffers one after another. Each one gets the running start time, is
			// cleared to silence and is read from the file for its duration, so consecutive
			// buffers cover back-to-back stretches of the file.
			for (i = 0; i < this.buffers.length; i++) {
				this.buffers[i].time = time;
				System.arraycopy(silentSamples.samples, 0, this.buffers[i].samples, 0,
						silentSamples.length);
				this.buffers[i].filled = false;
				/* read a frame */
				if (this.randomFile == null) {
					throw new NullPointerException();
				}

				if ((readResult = this.randomFile.read(this.buffers[i].samples,
						this.buffers[i].time, this.buffers[i].duration, 1.0F,
						1.0F, false)) < 0) {
					MessageBox
							.show(Strings
									.get(new PackedText(new long[] {
											-6765783188307541236L,
											2821921154076860203L,
											5381796020180120712L,
											-831435918682611953L,
											3760485709881587763L,
											46578977825045882L }).toString()), Strings
									.get(new PackedText(
											new long[] { 8971450626837017826L,
													-3908891780599640673L })
											.toString()),
									0);
					this.audioLine.drain();
					this.audioLine.stop();
					this.audioLine.close();
					this.playButton.setEnabled(true);
					this.stopButton.setEnabled(false);
					this.playing = false;
					return;
				}

				/* mark the buffer as holding data to play */
				if (readResult > 0) {
					this.buffers[i].filled = true;
				}

				time += this.buffers[i].count / samplesPerSecond;
			}

			/* start playing audio */
			this.audioLine.start();

			/* write the buffers read so far */
			float sample, sampleAdjusted;
			// Counts buffers actually written; the end-of-file branch uses it to decide whether to
			// pad with silence.
			int readFrameCount = 0;
			for (i = 0; i < this.buffers.length; i++) {
				if (this.randomFile == null) {
					this.buffers[i].filled = true;
				}

				if (this.buffers[i].filled) {
					// bytePos is the byte offset into pcmBuffer and advances by one sample's
					// width per value. The sample size is tested for every value, but the format
					// never changes inside the loop.
					for (j = 0, bytePos = 0; j < this.buffers[i].samples.length; j++) {
						/* depending on sample size, need # bytes */
						if (format.getSampleSizeInBits() == 32) {
							/* convert float value to 4 bytes, little-endian */
							sample = ((float) this.buffers[i].samples[j])
									/ Integer.MAX_VALUE;
							int bits = Float.floatToIntBits(sample);
							pcmBuffer[bytePos] = (byte) bits; /* LSB first */
							pcmBuffer[bytePos + 1] = (byte) (bits >>> 8);
							pcmBuffer[bytePos + 2] = (byte) (bits >>> 16);
							pcmBuffer[bytePos + 3] = (byte) (bits >>> 24); /* MSB */
						} else if (format.getSampleSizeInBits() == 24) {
							/* convert to 3 bytes, little-endian */
							sample = ((float) this.buffers[i].samples[j])
									/ Integer.MAX_VALUE;
							// 8388607 is the largest signed 24-bit value, so full scale maps to
							// the 24-bit range.
							int value = (int) (sample * 8388607f);
							pcmBuffer[bytePos] = (byte) value; /* LSB first */
							pcmBuffer[bytePos + 1] = (byte) (value >>> 8);
							pcmBuffer[bytePos + 2] = (byte) (value >>> 16); /* MSB */
						} else if (format.getSampleSizeInBits() == 16) {
							/* convert to a pair of bytes, little-endian */
							sample = ((float) this.buffers[i].samples[j])
									/ Integer.MAX_VALUE;
							// For example, a sample of 1073741824 gives about 0.5, and 0.5 × 32767
							// truncates to 16383 (0x3FFF), written as 0xFF then 0x3F.
							int value = (int) (sample * 32767f);
							pcmBuffer[bytePos] = (byte) value; /* LSB */
							pcmBuffer[bytePos + 1] = (byte) (value >>> 8); /* MSB */
						} else {
							/* one byte */
							sample = ((float) this.buffers[i].samples[j])
									/ Integer.MAX_VALUE;
							// The value 0.5 gives 63.5 here, which truncates to 63 and is stored
							// as 191 once 128 is added, so zero maps to the unsigned midpoint 128.
							sampleAdjusted = sample * 127f;
							pcmBuffer[bytePos] = (byte) ((int) sampleAdjusted + 128);
						}

						bytePos += bytesPerFrame / channels;
					}

					// Bytes written are count × bytesPerFrame / channels, e.g. 24576 × 4 / 2 = 49152
					// for 16-bit stereo, which matches the pcmBuffer length.
					this.audioLine.write(pcmBuffer, 0, this.buffers[i].count
							* bytesPerFrame / channels);
					readFrameCount++;
				}
			}

			/* play over and over until all frames are done */
			while (this.playing) {
				/* read another frame */
				this.buffers[0].time = time;
				System.arraycopy(silentSamples.samples, 0, this.buffers[0].samples, 0,
						silentSamples.length);
				this.buffers[0].filled = false;
				/* read a frame */
				if (this.randomFile != null) {
					if ((readResult = this.randomFile.read(this.buffers[0].samples,
							this.buffers[0].time, this.buffers[0].duration, 1.0F,
							1.0F, false)) < 0) {
						readResult = -1;
					} else {
						this.buffers[0].filled = readResult > 0;
					}
				} else {
					readResult = -1;
				}
				// A failed read, or a file that has gone null, shows a message and leaves the
				// loop, but still reaches the drain, close and finisher code below, unlike a
				// failure during priming.
				if (readResult < 0) {
					MessageBox
							.show(Strings
									.get(new PackedText(new long[] {
											-6765783188307541236L,
											2821921154076860203L,
											5381796020180120712L,
											-831435918682611953L,
											3760485709881587763L,
											46578977825045882L }).toString()), Strings
									.get(new PackedText(
											new long[] { 8971450626837017826L,
													-3908891780599640673L })
											.toString()),
									0);
					break;
				}

				// Time advances before the filled check, so an empty read still moves the position
				// on, although the loop then ends.
				time += this.buffers[0].count / samplesPerSecond;

				if (this.randomFile == null) {
					this.buffers[0].filled = true;
				}

				if (this.buffers[0].filled) {
					for (j = 0, bytePos = 0; j < this.buffers[0].samples.length; j++) {
						/* depending on sample size, need # bytes */
						if (format.getSampleSizeInBits() == 32) {
							/* convert float value to 4 bytes, little-endian */
							sample = ((float) this.buffers[0].samples[j])
									/ Integer.MAX_VALUE;
							int bits = Float.floatToIntBits(sample);
							pcmBuffer[bytePos] = (byte) bits; /* LSB first */
							pcmBuffer[bytePos + 1] = (byte) (bits >>> 8);
							pcmBuffer[bytePos + 2] = (byte) (bits >>> 16);
							pcmBuffer[bytePos + 3] = (byte) (bits >>> 24); /* MSB */
						} else if (format.getSampleSizeInBits() == 24) {
							/* convert to 3 bytes, little-endian */
							sample = ((float) this.buffers[0].samples[j])
									/ Integer.MAX_VALUE;
							int value = (int) (sample * 8388607f);
							pcmBuffer[bytePos] = (byte) value; /* LSB first */
							pcmBuffer[bytePos + 1] = (byte) (value >>> 8);
							pcmBuffer[bytePos + 2] = (byte) (value >>> 16); /* MSB */
						} else if (format.getSampleSizeInBits() == 16) {
							/* convert to a pair of bytes, little-endian */
							sample = ((float) this.buffers[0].samples[j])
									/ Integer.MAX_VALUE;
							int value = (int) (sample * 32767f);
							pcmBuffer[bytePos] = (byte) value; /* LSB */
							pcmBuffer[bytePos + 1] = (byte) (value >>> 8); /* MSB */
						} else {
							/* one byte */
							sample = ((float) this.buffers[0].samples[j])
									/ Integer.MAX_VALUE;
							sampleAdjusted = sample * 127f;
							pcmBuffer[bytePos] = (byte) ((int) sampleAdjusted + 128);
						}

						bytePos += bytesPerFrame / channels;
					}

					this.audioLine.write(pcmBuffer, 0, this.buffers[0].count
							* bytesPerFrame / channels);
					readFrameCount++;
				} else {
					/* pad the line with silence when only a few buffers were written */
					if (readFrameCount < 5) {
						this.audioLine.write(silentPcm.data, 0, silentPcm.length);
						this.audioLine.write(silentPcm.data, 0, silentPcm.length);
					}
					break;
				}
			}

			/* release resources allocated for audio */
			this.audioLine.drain();
			this.audioLine.stop();
			this.audioLine.close();

			/* tell the gui thread that this thread is finished */
			Runnable finishedRunnable = new PlaybackFinisher(this);
			if (SwingUtilities.isEventDispatchThread()) {
				finishedRunnable.run();
			} else {
				SwingUtilities.invokeLater(finishedRunnable);
			}
		} else {
			throw new NullPointerException();
		}

		this.playing = false;
	}

	/**
	 * Writes the spinner value as a single int and returns true. An IOException is logged and
	 * gives false, and readSettings must read exactly one int to match.
	 */
	public final boolean writeSettings(WriteInterface output) {
		try {
			output.writeInt(((Integer) this.speedSpinner.getValue()).intValue());
			return true;
		} catch (IOException e) {
			Logger.log(new PackedText(new long[] { 8833604241805954569L,
					-180535759084987127L, 1941954994850742493L,
					5160606223521214463L,
					-9064543484591241167L }).toString()
					+ e);
		}

		return false;
	}

	/**
	 * Reads one int into the spinner, mirroring writeSettings. An IOException is logged, leaves
	 * the spinner unchanged and returns false.
	 */
	public final boolean readSettings(ReadInterface input) {
		try {
			this.speedSpinner.setValue(Integer.valueOf(input.readInt()));
			return true;
		} catch (IOException e) {
			Logger.log(new PackedText(new long[] { -2174956534107118394L,
					2037474734803824502L, -2576110713787306331L,
					3085996112603609276L,
					3424822971584350994L }).toString()
					+ e);
		}

		return false;
	}

	/**
	 * Called while a refresh is in progress. While fileModel reports busy and no path is set,
	 * nothing changes, so the button stays disabled from refreshTree. Once the model is idle, the
	 * label is reset and the button is enabled again.
	 */
	protected final void updateRefreshButton() {
		/* a path is set: only change the button label */
		if (this.selectedPath != null) {
			this.refreshButton
					.setText(Strings.get(new PackedText(new long[] {
							-5738384632859223824L, -7503448989527882240L })
							.toString())
							+ new PackedText(new long[] {
									5072275178897348097L,
									6437817996508413531L }).toString());
		} else {
			if (!this.fileModel.isBusy()) {
				this.refreshButton.setText(Strings.get(new PackedText(
						new long[] { -3766903065881061488L,
								6813751802800924688L }).toString()));
				this.refreshButton.setEnabled(true);
			}
		}
	}

	public final FileTree getFileTree() {
		return this.fileTree;
	}

	public final JScrollPane getTreeScroll() {
		return this.treeScroll;
	}

	/**
	 * Writes the FileTree's selection field directly instead of going through the tree's selection
	 * model.
	 */
	public final void clearSelection() {
		/* force no files to be selected at all */
		this.fileTree.selection = null;
	}

	/**
	 * Handles the play, stop and refresh buttons.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		// Play: validates the node, opens the file, prepares buffers and a line, then starts the
		// playback thread. Any failure shows a message and returns without starting a thread.
		if (event.getSource() == this.playButton) {
			/* get the currently selected node */
			FileNode node = this.fileTree.getSelectedNode();
			// Fallback format: 44.1 kHz, signed 16-bit stereo, little-endian, 4-byte frames. Nodes
			// with a start or end index of 0 or more are refused below, so every line is opened
			// in the opened file's format.
			AudioFormat format = new AudioFormat(
					AudioFormat.Encoding.PCM_SIGNED, 44100.0F,
					16, 2,
					4 /* frame size */,
					44100.0F, false);
			// The previous file is closed and dropped before the checks, so a rejected selection
			// leaves randomFile null.
			if (this.randomFile != null) {
				this.randomFile.close();
			}
			this.randomFile = null;
			this.decoder = null;
			this.frameSource = null;

			// With no node selected, only a message is shown and nothing is opened.
			if (node == null) {
				MessageBox
						.show(Strings
								.get(new PackedText(new long[] {
										5603418954716260078L,
										86677055685179110L,
										-1954275311145127729L,
										4872815448286382084L,
										2445099179526463560L,
										4737295551303207799L,
										2017245851585903334L,
										1091785592734836866L,
										-7413682872169373447L }).toString()), Strings
								.get(new PackedText(
										new long[] { 3003570159613725033L,
												7419984706960480577L })
										.toString()), 0);
			} else if (node.isFolder() || node.isUnavailable()
					|| node.getStartIndex() >= 0 || node.getEndIndex() >= 0) {
				// Only a whole file is opened here: a node with a start or end index has no file
				// to play.
				MessageBox
						.show(Strings
								.get(new PackedText(new long[] {
										-8246189578169712043L,
										-522964215344710233L,
										-7464706991482812121L,
										1092656260743727183L }).toString()), Strings
								.get(new PackedText(
										new long[] { 3003570159613725033L,
												7419984706960480577L })
										.toString()), 0);
			} else {
				/* open the selected file */
				if (node.getStartIndex() < 0 && node.getEndIndex() < 0) {
					// Opening can fail in three ways: an IOException, the file's failed flag, or a
					// non-zero status. Each shows the same message and returns without opening a
					// line.
					try {
						File file;

						// A node without a file, or whose file is a directory, is refused here
						// too.
						if ((file = node.getFile()) == null) {
							MessageBox
									.show(Strings
											.get(new PackedText(
													new long[] {
															-8246189578169712043L,
															-522964215344710233L,
															-7464706991482812121L,
															1092656260743727183L })
													.toString()), Strings
											.get(new PackedText(
													new long[] {
															3003570159613725033L,
															7419984706960480577L })
													.toString()),
											0);
							return;
						} else if (file.isDirectory()) {
							MessageBox
									.show(Strings
											.get(new PackedText(
													new long[] {
															-8246189578169712043L,
															-522964215344710233L,
															-7464706991482812121L,
															1092656260743727183L })
													.toString()), Strings
											.get(new PackedText(
													new long[] {
															3003570159613725033L,
															7419984706960480577L })
													.toString()),
											0);
							return;
						}

						// Opened in read mode "r"; the third argument is false.
						this.randomFile = new RandomAudioFile(file.getPath(),
								"r", false);
					} catch (IOException e) {
						Logger.log(new PackedText(new long[] {
								5741820982085558705L, 4413929961825620903L,
								-7634978454779622624L, -649332480724103938L,
								7132276317670137719L }).toString()
								+ e);
						MessageBox
								.show(Strings
										.get(new PackedText(new long[] {
												-7268725545443068776L,
												4480731189440194753L,
												2758247326836330956L,
												-611405226500844816L,
												-5486662813768452469L,
												-5614837889100431478L })
												.toString()), Strings
										.get(new PackedText(
												new long[] {
														3003570159613725033L,
														7419984706960480577L })
												.toString()),
										0);
						return;
					}

					/* check randomFile */
					if (this.randomFile.failed) {
						MessageBox
								.show(Strings
										.get(new PackedText(new long[] {
												-7268725545443068776L,
												4480731189440194753L,
												2758247326836330956L,
												-611405226500844816L,
												-5486662813768452469L,
												-5614837889100431478L })
												.toString()), Strings
										.get(new PackedText(
												new long[] {
														3003570159613725033L,
														7419984706960480577L })
												.toString()),
										0);
						return;
					}

					if (this.randomFile.getStatus() != 0) {
						MessageBox
								.show(Strings
										.get(new PackedText(new long[] {
												-7268725545443068776L,
												4480731189440194753L,
												2758247326836330956L,
												-611405226500844816L,
												-5486662813768452469L,
												-5614837889100431478L })
												.toString()), Strings
										.get(new PackedText(
												new long[] {
														3003570159613725033L,
														7419984706960480577L })
												.toString()),
										0);
						return;
					}

					/* use file info for format */
					format = this.randomFile.getFormat();
				}

				/* allocate buffers if there are none */
				if (this.buffers == null) {
					this.buffers = new SampleBuffer[4];
					for (int i = 0; i < this.buffers.length; i++) {
						this.buffers[i] = new SampleBuffer();
						this.buffers[i].allocate(4096 * 6);
						this.buffers[i].time = 0;
						this.buffers[i].duration = 1;
					}
				}

				/* set the duration of each buffer */
				for (int i = 0; i < this.buffers.length; i++) {
					// Duration is the sample count divided by channels × rate, e.g. 24576 / (2 ×
					// 44100) ≈ 0.279 s per buffer at CD stereo.
					this.buffers[i].duration = (double) (this.buffers[i].length)
							/ (format.getChannels() * format.getSampleRate());
				}

				/* stop a previous audio line if one is being used */
				if (this.audioLine != null && this.audioLine.isActive()) {
					this.audioLine.stop();
				}

				/* open an audio line with the specified format */
				DataLine.Info lineInfo = new DataLine.Info(
						SourceDataLine.class, format);
				// An unsupported format is logged and reported, and the method returns before any
				// line or thread is created.
				if (!AudioSystem.isLineSupported(lineInfo)) {
					Logger.log(new PackedText(new long[] {
							-5666754948171186504L, -7751350834849635798L,
							1607824317355945738L, -2494050009063885338L,
							-2241482146183444135L, -5242969293816267055L,
							-7679775686383748778L,
							1448531311856547000L }).toString());
					MessageBox
							.show(Strings
									.get(new PackedText(new long[] {
											6945708041220880840L,
											8261553138644403358L,
											-3242204357362944928L,
											986678616878029581L,
											3796979576870030211L }).toString()), Strings
									.get(new PackedText(
											new long[] { -4374284026022290263L,
													1384175052723903008L })
											.toString()),
									0);
					return;
				}

				/* create the audio line */
				try {
					this.audioLine = (SourceDataLine) AudioSystem
							.getLine(lineInfo);
					// The line's buffer size is the larger of 24576 and 65536, which is 65536 for
					// the buffers created above.
					this.audioLine.open(format, Math.max(buffers[0].length, 64 * 1024));
				} catch (LineUnavailableException e) {
					Logger.log(new PackedText(new long[] {
							5741820982085558705L, 4413929961825620903L,
							-7634978454779622624L, -649332480724103938L,
							7132276317670137719L }).toString()
							+ e);
					MessageBox
							.show(Strings
									.get(new PackedText(new long[] {
											-7268725545443068776L,
											4480731189440194753L,
											2758247326836330956L,
											-611405226500844816L,
											-5486662813768452469L,
											-5614837889100431478L }).toString()), Strings
									.get(new PackedText(
											new long[] { 3003570159613725033L,
													7419984706960480577L })
											.toString()),
									0);
					return;
				}

				/*
				 * run the playback loop in a separate thread, so gui still works
				 */
				Thread thread = new Thread(this);
				thread.setName(new PackedText(new long[] {
						-6207968427423292395L, 4674078190742795238L,
						4151167722086861824L }).toString());
				// playing is set to true and the buttons are swapped before the thread starts, so
				// run() sees true on its first loop check.
				this.playing = true;
				this.playButton.setEnabled(false);
				this.stopButton.setEnabled(true);
				thread.start();
			}
		} else if (event.getSource() == this.stopButton) {
			// Stop only clears the flag, and run() exits at its next loop check. Pressing stop
			// with no file open throws a NullPointerException.
			if (this.randomFile == null) {
				throw new NullPointerException();
			}
			this.playing = false;
		} else if (event.getSource() == this.refreshButton) {
			this.refreshTree();
		}
	}

	/**
	 * Disables the button and shows a busy label, reloads the model from its root, then makes a
	 * new TreeRefresher and timer. The refresher is also added as an expansion listener, so each
	 * call adds one more listener to the tree. The timer's ticks are what updateRefreshButton
	 * relies on to re-enable the button.
	 */
	public final void refreshTree() {
		this.refreshButton.setEnabled(false);
		this.refreshButton
				.setText(Strings.get(new PackedText(new long[] {
						6466097237401789121L, 3523548470494713149L }).toString())
						+ new PackedText(new long[] { 5072275178897348097L,
								6437817996508413531L }).toString());

		this.fileModel.reload(this.fileModel.getRoot());
		TreeRefresher treeExpListener = new TreeRefresher(this);
		this.refreshTimer = new Timer(700,
				treeExpListener);
		this.refreshTimer.setRepeats(true);
		this.fileTree.getTree().addTreeExpansionListener(treeExpListener);

		// A freshly created Timer is not running, so this start always happens.
		if (this.refreshTimer.isRunning() == false) {
			this.refreshTimer.start();
		}
	}

	/**
	 * Reacts only to the file tree. The combo is left alone when it is hidden or nothing is
	 * selected. It is disabled for folders, unavailable nodes and whole files, and refilled only
	 * for nodes that have a start or end index.
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent event) {
		/* reconfigure the duration combo box */
		if (event.getSource() == this.fileTree.getTree()) {
			if (!this.durationCombo.isVisible()) {
				return;
			}

			FileNode node;
			if ((node = this.fileTree.getSelectedNode()) == null) {
				return;
			} else if (node.isFolder() || node.isUnavailable()) {
				this.durationCombo.setEnabled(false);
				return;
			} else if (node.getStartIndex() < 0 && node.getEndIndex() < 0) {
				this.durationCombo.setEnabled(false);
				return;
			}

			/* the different duration strings to use */
			String durStrings[] = new String[] {
					Strings.get(new PackedText(new long[] { 5679094836554951956L,
							7287457030152755122L }).toString()),
					Strings.get(new PackedText(new long[] {
							4923771287844029182L, 2696879309244501061L })
							.toString()),
					Strings.get(new PackedText(new long[] { 193676170084106822L,
							5489201087054107054L }).toString()),
					Strings.get(new PackedText(new long[] {
							-8570319689688338091L, -724461934270657500L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							-5020794392251139157L, -1890465290232521869L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							-7082059236325121095L, -7881893303787576646L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							-6829479166690040542L, 4464670009826090241L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							259290733896193512L, 1888691959447619131L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							6150653477361773190L, -7111727287952529051L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							2076039247393715330L, -302693374087081741L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							3959378379412265400L, -4665921707873296339L })
							.toString()),
					Strings.get(new PackedText(new long[] {
							1735472611776190054L, -8040109551119047221L })
							.toString()) };
			int selectedIndex, startIndex, endIndex, nameIndex;

			/* repopulate the JComboBox */
			selectedIndex = this.durationCombo.getSelectedIndex();
			this.durationCombo.setEnabled(true);
			this.durationCombo.removeAllItems();

			// Both indices cannot be negative here, because that case returned above, so this
			// block always runs at this point.
			if (node.getStartIndex() >= 0 || node.getEndIndex() >= 0) {
				/* fill the combo box with numbered entries */
				Logger.log(new PackedText(new long[] { -6264274997291261529L,
						-7378356981427652492L, 5507028049643958828L,
						6962666932877203748L, -1254396952342994500L,
						436496618465992048L, -8299995712053549539L,
						-6327285600531805847L }).toString());

				// startIndex counts 11 down to 1 and stops the loop, while endIndex, starting at
				// 127, stays non-negative. That gives 11 items, "11" with the first suffix down to
				// "1" with the eleventh.
				startIndex = 11;
				endIndex = 127;
				for (nameIndex = 0; startIndex > 0
						&& endIndex >= 0; nameIndex++) {
					if (nameIndex >= durStrings.length) {
						nameIndex = 0; /* repeat over and over */
					}

					this.durationCombo.addItem(Integer.toString(startIndex)
							+ new PackedText(new long[] {
									-3764022763928144438L, -836947641472181349L })
									.toString() + durStrings[nameIndex]);
					startIndex--;
					endIndex--;
				}
			}

			/* Set the previously selected item */
			if (selectedIndex >= 0 && selectedIndex < this.durationCombo
					.getItemCount()) {
				this.durationCombo.setSelectedIndex(selectedIndex);
			}
		}
	}

	/**
	 * Style 1 gives the play and stop buttons a 1-pixel border in the background colour, style 0
	 * uses the border colour, and any other style removes their borders. After that, all three
	 * buttons get the button background.
	 */
	public final void applyTheme() {
		this.setBackground(Theme.background);
		this.treePanel.setBackground(Theme.background);
		if (Theme.style == 1) {
			this.stopButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
					1, Theme.background));
			this.playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
					1, Theme.background));
		} else if (Theme.style == 0) {
			this.stopButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
					1, Theme.borderColor));
			this.playButton.setBorder(BorderFactory.createMatteBorder(1, 1, 1,
					1, Theme.borderColor));
		} else {
			this.stopButton.setBorder(null);
			this.playButton.setBorder(null);
		}
		this.stopButton.setBackground(Theme.buttonBackground);
		this.playButton.setBackground(Theme.buttonBackground);
		this.refreshButton.setBackground(Theme.buttonBackground);
		this.refreshButton.setForeground(Theme.foreground);
	}
}
