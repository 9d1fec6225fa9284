/*
 * Packs a size into a category code and an offset, and decode unpacks it again.
 */
package com.belvovio.signature.internal.layout5;

final class CompactInt {

	private int type;

	private int extra;

	CompactInt() {
		this(0, 0);
	}

	CompactInt(int type, int extra) {
		this.type = type;
		this.extra = extra;
	}

	/**
	 * Sizes 0, 1 and 2 get codes 1 to 3 with offset 0, and 3 to 132 get code 4 with offset size-3.
	 * Anything else, negatives included, gets code 5 with offset size-256, e.g. 300 gives offset
	 * 44.
	 */
	CompactInt(int size) {
		this.extra = 0;

		switch (size) {
		case 0:
			this.type = 1;
			break;
		case 1:
			this.type = 2;
			break;
		case 2:
			this.type = 3;
			break;
		default:
			if (size >= 3 && size <= 132) {
				this.type = 4;
				this.extra = size - 3;
			} else {
				this.type = 5;
				this.extra = size - 256;
			}
			break;
		}
	}

	/**
	 * Reverses the size constructor; a code outside 1 to 5 returns the raw offset.
	 */
	final int decode() {
		switch (this.type) {
		case 1:
			return 0;
		case 2:
			return 1;
		case 3:
			return 2;
		case 4:
			return 3 + this.extra;
		case 5:
			return 256 + this.extra;
		}

		return this.extra;
	}

	final int getType() {
		return this.type;
	}

	final int getExtra() {
		return this.extra;
	}
}
