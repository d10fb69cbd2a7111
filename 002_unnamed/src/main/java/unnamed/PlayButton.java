package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;

/**
 * The Play button: a triangle, dimmed while the button is disabled.
 */
final class PlayButton extends JButton {
	PlayButton(PlaybackPanel panel) {
		this.setPreferredSize(new Dimension(40, 30));
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		PlaybackPanel.applyColor(graphics, this.isEnabled());
		PlaybackPanel.drawPlayIcon(graphics, new Rectangle(0, 0, this.getWidth(), this.getHeight()));
	}
}
