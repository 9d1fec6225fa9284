/*
 * Halves a square sample grid in both directions by averaging each 2x2 block. Each output row has
 * input.length / 2 entries, so every input row must be at least that many samples long.
 */
package com.belvovio.signature.internal.resampling;

class AlternatingSubsampler implements Subsampler {

    @Override
    public short[][] subsample(short[][] input) {
	short[][] filtered = new short[input.length / 2][];
	int srcCur = 0;
	for (int j = 0; j < input.length / 2; j++) {
	    filtered[j] = new short[input.length / 2];
	    int toggle = 1;
	    int srcPos = 0;
	    for (int i = 0; i < input.length / 2; i++) {
		filtered[j][i] = (short) (input[srcCur][srcPos]
			+ input[srcCur][srcPos + 1]
			+ input[srcCur + 1][srcPos]
			+ input[srcCur + 1][srcPos + 1] + toggle >> 2);
		// The rounding bias alternates between 1 and 2 along each output row.
		toggle ^= 3;
		srcPos += 2;
	    }
	    srcCur += 2;
	}
	return filtered;
    }

}
