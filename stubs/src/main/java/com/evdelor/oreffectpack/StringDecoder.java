// Stand-in for the pack's hidden-string decoder: gives a short stable token made from the numbers,
// never the plain text.
package com.evdelor.oreffectpack;

import java.util.Arrays;

public final class StringDecoder {
	private final long[] packed;

	public StringDecoder(long[] packed) {
		this.packed = packed;
	}

	@Override
	public String toString() {
		return "#" + Integer.toHexString(Arrays.hashCode(packed));
	}
}
