/*
 * Runs after the last-segment codeword: skips one more codeword and returns state 1, text
 * compaction; the state machine sets its last-segment flag.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;

public class EndFlagState implements ModeDecoder {

	@Override
	public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
		index[0]++;
		remaining[0]--;
		// Continue in text compaction mode
		return 1;
	}
}
