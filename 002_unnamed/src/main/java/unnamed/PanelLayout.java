/*
 * Places PlaybackPanel's children. The tree's scroll pane fills everything above a 30-pixel strip
 * at the bottom, and every other visible child sits in that strip, left to right, at its preferred
 * width. Preferred and minimum size are equal: the width is the row's total or 300, whichever is
 * larger, and the height is a fixed 330, each plus insets.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out PlaybackPanel: the tree's scroll pane on top, and the other visible components in a row
 * of buttons below it.
 */
final class PanelLayout implements LayoutManager {
	private static final int ROW_HEIGHT = 30;
	private final PlaybackPanel panel;

	PanelLayout(PlaybackPanel panel) {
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
		Insets insets = parent.getInsets();
		int rowWidth = 0;
		for (Component component : this.buttons(parent)) {
			rowWidth += component.getPreferredSize().width;
		}
		// For example, buttons 120 and 100 wide make a 220 row, so the width is 300 plus insets.
		return new Dimension(Math.max(rowWidth, 300) + insets.left + insets.right,
				300 + ROW_HEIGHT + insets.top + insets.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return this.preferredLayoutSize(parent);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int rowTop = parent.getHeight() - insets.bottom - ROW_HEIGHT;
		// The scroll pane's height is whatever the panel leaves above the button row, so a panel
		// shorter than 30 plus insets gives it a negative height.
		this.panel.getTreeScroll().setBounds(insets.left, insets.top, width, rowTop - insets.top);
		int x = insets.left;
		for (Component component : this.buttons(parent)) {
			int componentWidth = component.getPreferredSize().width;
			// Buttons are not shrunk, so a row wider than the panel runs past its right edge.
			component.setBounds(x, rowTop, componentWidth, ROW_HEIGHT);
			x += componentWidth;
		}
	}

	private List<Component> buttons(Container parent) {
		List<Component> buttons = new ArrayList<>();
		for (Component component : parent.getComponents()) {
			// Hidden children are left out, so they take no room in the row and keep whatever
			// bounds they last had.
			if (component.isVisible() && component != this.panel.getTreeScroll()) {
				buttons.add(component);
			}
		}
		return buttons;
	}
}
