// Stand-in for the host program's plug-in API (com.evdelor.oreffect): an edit that the host can undo.
package com.evdelor.oreffect;

import java.util.EventObject;

public class UndoEvent extends EventObject {
	public final String name;

	public UndoEvent(Object source, String name) {
		super(source);
		this.name = name;
	}
}
