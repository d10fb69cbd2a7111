// Stand-in for the host program's settings writer: WriteInterface over a data stream.
package com.evdelor.oreffect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes settings big-endian via DataOutputStream, matching DataStreamReader's reads.
 */
public class DataStreamWriter implements WriteInterface {
	private final DataOutputStream output;

	public DataStreamWriter(OutputStream output) {
		this.output = new DataOutputStream(output);
	}

	public void writeFloat(float value) throws IOException {
		output.writeFloat(value);
	}

	public void writeBoolean(boolean value) throws IOException {
		output.writeBoolean(value);
	}

	public void writeInt(int value) throws IOException {
		output.writeInt(value);
	}
}
