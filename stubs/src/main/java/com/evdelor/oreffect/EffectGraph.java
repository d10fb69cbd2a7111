// Stand-in for the host program's plug-in API (com.evdelor.oreffect): the host's graph colours.
package com.evdelor.oreffect;

import java.awt.Color;

public final class EffectGraph {
	public static final Color BACKGROUND = Color.BLACK;
	public static final Color GRID = Color.LIGHT_GRAY;

	private EffectGraph() {
	}
}
