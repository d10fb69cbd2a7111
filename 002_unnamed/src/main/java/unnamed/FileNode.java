package unnamed;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A folder or an audio file in the file tree. Each node stands for a whole file, so its start and
 * end indexes are -1.
 */
public class FileNode extends DefaultMutableTreeNode {
	private final File file;

	public FileNode(File file) {
		super(file.getName());
		this.file = file;
	}

	@Override
	public boolean getAllowsChildren() {
		return this.isFolder();
	}

	public boolean isFolder() {
		return this.file.isDirectory();
	}

	/** A file removed or made unreadable since the tree was scanned. */
	public boolean isUnavailable() {
		return !this.file.canRead();
	}

	public int getStartIndex() {
		return -1;
	}

	public int getEndIndex() {
		return -1;
	}

	public File getFile() {
		return this.file;
	}
}
