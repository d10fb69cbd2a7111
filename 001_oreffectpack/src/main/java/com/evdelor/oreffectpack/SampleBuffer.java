package com.evdelor.oreffectpack;

/**
 * A ring of equal-length audio blocks, oldest first. add stores a copy of the block, dropping the
 * oldest one when the ring is full.
 */
final class SampleBuffer {
	private int[][] blocks = new int[0][];
	private int oldest;
	private int count;

	/** Keeps the stored blocks unless the capacity or the block length changes. */
	void setCapacity(int capacity, int blockLength) {
		if (this.blocks.length != capacity || (capacity > 0 && this.blocks[0].length != blockLength)) {
			this.blocks = new int[capacity][blockLength];
			this.clear();
		}
	}

	void clear() {
		this.oldest = 0;
		this.count = 0;
	}

	int size() {
		return this.count;
	}

	void add(int[] block) {
		if (this.count == this.blocks.length) {
			this.removeOldest();
		}
		System.arraycopy(block, 0, this.blocks[(this.oldest + this.count) % this.blocks.length], 0, block.length);
		this.count++;
	}

	void removeOldest() {
		this.oldest = (this.oldest + 1) % this.blocks.length;
		this.count--;
	}

	int[] get(int index) {
		return this.blocks[(this.oldest + index) % this.blocks.length];
	}
}
