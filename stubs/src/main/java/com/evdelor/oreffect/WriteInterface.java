// Stand-in for the host program's plug-in API (com.evdelor.oreffect): writing settings.
package com.evdelor.oreffect;

import java.io.IOException;

public interface WriteInterface {
	void writeFloat(float value) throws IOException;

	void writeBoolean(boolean value) throws IOException;

	void writeInt(int value) throws IOException;
}
