/*
 * A panel that shows a FileTreeModel in a single-selection JTree. As that tree's own selection
 * listener, it keeps the selected node in selection, which getSelectedNode returns.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The component that shows the file tree. selection follows the tree's selected node.
 */
public class FileTree extends JPanel implements TreeSelectionListener {
	private final JTree tree;
	FileNode selection;

	public FileTree(FileTreeModel model, AppContext appContext) {
		super(new BorderLayout());
		this.tree = new JTree(model);
		this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.tree.addTreeSelectionListener(this);
		this.add(this.tree);
	}

	public JTree getTree() {
		return this.tree;
	}

	public FileNode getSelectedNode() {
		return this.selection;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		TreePath path = this.tree.getSelectionPath();
		// The value is null when the selection is cleared. The cast holds because FileTreeModel
		// builds every node as a FileNode.
		this.selection = path == null ? null : (FileNode) path.getLastPathComponent();
	}
}
