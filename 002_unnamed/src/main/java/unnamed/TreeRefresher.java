package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * The refresh timer's listener: each tick updates the refresh button, and the timer stops once
 * the file model is idle. Expanding or collapsing a folder updates the button too.
 */
final class TreeRefresher implements ActionListener, TreeExpansionListener {
	private final PlaybackPanel panel;

	TreeRefresher(PlaybackPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.panel.updateRefreshButton();
		if (!this.panel.getFileModel().isBusy()) {
			((Timer) event.getSource()).stop();
		}
	}

	@Override
	public void treeExpanded(TreeExpansionEvent event) {
		this.panel.updateRefreshButton();
	}

	@Override
	public void treeCollapsed(TreeExpansionEvent event) {
		this.panel.updateRefreshButton();
	}
}
