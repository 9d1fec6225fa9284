package com.belvovio.signature.internal.resampling;

class AverageSubsampler implements Subsampler {

    @Override
    public short[][] subsample(short[][] input) {
	// The output width is taken from each row's own length, so the input need not be square. An
	// odd last row or column is dropped.
	short[][] filtered = new short[input.length / 2][];
	int srcCur = 0;
	for (int j = 0; j < input.length / 2; j++) {
	    filtered[j] = new short[input[srcCur].length / 2];
	    int srcPos = 0;
	    for (int i = 0; i < input[srcCur].length / 2; i++) {
		// Each output value is the mean of a 2x2 block, truncated. Example: 10+11+12+13=46, and
		// 46>>2=11.
		filtered[j][i] = (short) (input[srcCur][srcPos]
			+ input[srcCur][srcPos + 1]
			+ input[srcCur + 1][srcPos]
			+ input[srcCur + 1][srcPos + 1] >> 2);
		srcPos += 2;
	    }
	    srcCur += 2;
	}
	return filtered;
    }

}
