// Stand-in for the host program's plug-in API (com.evdelor.oreffect): reading saved settings.
package com.evdelor.oreffect;

import java.io.IOException;

public interface ReadInterface {
	float readFloat() throws IOException;

	boolean readBoolean() throws IOException;

	int readInt() throws IOException;
}
