/*
 * Halves each row's width by averaging adjacent pairs and keeps the row count, dropping an odd
 * last sample. Example: the pairs 5,6 and 5,6 give 5 and then 6.
 */
package com.belvovio.signature.internal.resampling;

class HorizontalSubsampler implements Subsampler {

    @Override
    public short[][] subsample(short[][] input) {
	short[][] filtered = new short[input.length][];
	for (int j = 0; j < input.length; j++) {
	    filtered[j] = new short[input[j].length / 2];
	    // rounding bias alternates between 0 and 1 along each row
	    int toggle = 0;
	    for (int i = 0; i < filtered[j].length; i++) {
		filtered[j][i] = (short) (input[j][2 * i]
			+ input[j][2 * i + 1] + toggle >> 1);
		toggle ^= 1;
	    }
	}
	return filtered;
    }

}
