// Stand-in for the program's hidden-string decoder: gives a short stable token made from the numbers,
// never the plain text.
package unnamed;

import java.util.Arrays;

public final class PackedText {
	private final long[] packed;

	public PackedText(long[] packed) {
		this.packed = packed;
	}

	@Override
	public String toString() {
		return "#" + Integer.toHexString(Arrays.hashCode(packed));
	}
}
