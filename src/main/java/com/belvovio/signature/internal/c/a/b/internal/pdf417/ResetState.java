package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;

public class ResetState implements ModeDecoder {

	@Override
	public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
		// The first codeword gives the count; decoding starts after it
		remaining[0] = Math.min(codewords[0], codewords.length);
		// Index 1 is the first data codeword.
		index[0] = 1;
		// The count includes the length codeword itself, so one is taken off.
		remaining[0]--;
		return 1;
	}

}
