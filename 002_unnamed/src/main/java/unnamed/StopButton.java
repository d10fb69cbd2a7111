package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

/**
 * The Stop button: a square in the middle third, dimmed while the button is disabled.
 */
final class StopButton extends JButton {
	StopButton(PlaybackPanel panel) {
		this.setPreferredSize(new Dimension(40, 30));
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		PlaybackPanel.applyColor(graphics, this.isEnabled());
		int size = Math.min(this.getWidth(), this.getHeight()) / 3;
		graphics.drawRect((this.getWidth() - size) / 2, (this.getHeight() - size) / 2, size, size);
	}
}
