// Stand-in for the host program's settings reader: ReadInterface over a data stream.
package com.evdelor.oreffect;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataStreamReader implements ReadInterface {
	private final DataInputStream input;

	public DataStreamReader(InputStream input) {
		this.input = new DataInputStream(input);
	}

	public float readFloat() throws IOException {
		return input.readFloat();
	}

	public boolean readBoolean() throws IOException {
		return input.readBoolean();
	}

	public int readInt() throws IOException {
		return input.readInt();
	}
}
