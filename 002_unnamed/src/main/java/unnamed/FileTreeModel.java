package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The folders and audio files under a root folder, which is created if missing. The tree is
 * scanned at once when the model is made; reload scans a folder again in the background, and the
 * model is busy until the new nodes are in the tree.
 */
public class FileTreeModel extends DefaultTreeModel {
	private int pendingScans;

	public FileTreeModel(String rootPath) {
		super(new FileNode(new File(rootPath)), true);
		this.getRoot().getFile().mkdirs();
		for (FileNode child : scan(this.getRoot().getFile())) {
			this.getRoot().add(child);
		}
	}

	@Override
	public FileNode getRoot() {
		return (FileNode) super.getRoot();
	}

	public boolean isBusy() {
		return this.pendingScans > 0;
	}

	/** Called on the event thread; the scan runs on a worker thread and its nodes come back on this one. */
	@Override
	public void reload(TreeNode node) {
		FileNode folder = (FileNode) node;
		this.pendingScans++;
		new Thread(() -> {
			List<FileNode> children = scan(folder.getFile());
			SwingUtilities.invokeLater(() -> {
				folder.removeAllChildren();
				for (FileNode child : children) {
					folder.add(child);
				}
				super.reload(folder);
				this.pendingScans--;
			});
		}).start();
	}

	/** The folder's subfolders, with their contents, and the audio files that Java Sound knows, by name. */
	private static List<FileNode> scan(File folder) {
		List<FileNode> nodes = new ArrayList<>();
		File[] files = folder.listFiles();
		if (files == null) {
			return nodes;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				FileNode node = new FileNode(file);
				for (FileNode child : scan(file)) {
					node.add(child);
				}
				nodes.add(node);
			} else if (isAudioFile(file)) {
				nodes.add(new FileNode(file));
			}
		}
		return nodes;
	}

	private static boolean isAudioFile(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (AudioFileFormat.Type type : AudioSystem.getAudioFileTypes()) {
			if (name.endsWith("." + type.getExtension())) {
				return true;
			}
		}
		return false;
	}
}
