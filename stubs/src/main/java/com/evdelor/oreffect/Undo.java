// Stand-in for the host program's plug-in API (com.evdelor.oreffect): delivers an effect's undo
// events to the host that listens.
package com.evdelor.oreffect;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class Undo {
	private final transient List<Consumer<UndoEvent>> undoListeners = new ArrayList<>();

	public void addUndoListener(Consumer<UndoEvent> listener) {
		undoListeners.add(listener);
	}

	public void fireUndoEvent(UndoEvent event) {
		for (Consumer<UndoEvent> listener : undoListeners) {
			listener.accept(event);
		}
	}
}
