// Stand-in for the host program's plug-in API (com.evdelor.oreffect): the host's fonts.
package com.evdelor.oreffect;

import java.awt.Font;

public final class EffectFont {
	public static final Font SMALLFONT = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

	private EffectFont() {
	}
}
