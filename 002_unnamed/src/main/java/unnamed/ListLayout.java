package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays out the panel that holds the file tree: the tree fills it, and the panel asks for the
 * tree's full size so that the scroll pane around it scrolls.
 */
final class ListLayout implements LayoutManager {
	private final PlaybackPanel panel;

	ListLayout(PlaybackPanel panel) {
		this.panel = panel;
	}

	@Override
	public void addLayoutComponent(String name, Component component) {
	}

	@Override
	public void removeLayoutComponent(Component component) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return this.panel.getFileTree().getTree().getPreferredSize();
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return this.preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Dimension size = this.preferredLayoutSize(parent);
		for (Component component : parent.getComponents()) {
			component.setBounds(0, 0, Math.max(size.width, parent.getWidth()), Math.max(size.height, parent.getHeight()));
		}
	}
}
