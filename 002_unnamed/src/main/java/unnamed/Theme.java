package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The program's colours, font and button style, which applyTheme puts on the panels.
 */
public final class Theme {
	public static Color background = new Color(0xE8E8E8);
	public static Color buttonBackground = new Color(0xF4F4F4);
	public static Color foreground = Color.BLACK;
	public static Color disabledForeground = Color.GRAY;
	public static Color borderColor = Color.DARK_GRAY;
	public static Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
	/** 0 frames the buttons in the border colour, 1 in the background colour, any other none. */
	public static int style = 0;

	private Theme() {
	}

	public static void applyBorder(JComponent component, int top, int left, int bottom, int right) {
		component.setBorder(BorderFactory.createMatteBorder(top, left, bottom, right, borderColor));
	}
}
