// Stand-in for the host program's plug-in API (com.evdelor.oreffect): an effect's panel.
package com.evdelor.oreffect;

public interface EffectPanelInterface {
	void enableControls(boolean enabled);

	void updateData();
}
