/*
 * Derives the window size and the symbol numbering of the distance-slot alphabet from the input
 * length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class LzmaParameters {

	public static final int LC_BITS = 1;
	public static final int LP_BITS = 3;
	public static final int PB_BITS = 2;
	public static final int MATCH_LEN_BITS = 3;
	public static final int ALIGN_BITS = 3;
	public static final int DIST_STATE_BITS = 2;

	public static final int WINDOW_START = 7168;
	public static final int LONG_DISTANCE_LIMIT = 512;

	public LzmaParameters(int inputLength) {
		windowBits = 1;
		// Grow the window in steps of 3 bits until it covers the input
		windowSize = 1 + (1 << 3 * windowBits) - 1;
		for(; windowSize < inputLength; windowSize = 1 + (1 << 3 * windowBits) - 1) {
			++windowBits;
		}

		// For input length 100, windowSize goes 8, 64, 512, so windowBits is 3 and matchStart is
		// 256 + 24 = 280, followed by 281, 282 and 283. An empty input keeps windowBits 1 and
		// windowSize 8.
		int matchStartValue = 256 + 8 * windowBits;
		this.matchStart = matchStartValue;
		this.rep0Start = this.matchStart + 1;
		this.rep1Start = this.rep0Start + 1;
		this.rep2Start = this.rep1Start + 1;
	}

	public int matchStart;
	public int rep0Start;
	public int rep1Start;
	public int rep2Start;
	public int windowBits;
	public int windowSize;
}
