// Stand-in for the host program's plug-in API (com.evdelor.oreffect): an effect with automations.
package com.evdelor.oreffect;

public interface AutomationOwnerInterface {
	int getNumAutomations();

	Automation getAutomation(int index);
}
