/*
 * Consumes nothing and returns state 1, text compaction; the state machine only records that state
 * 8, 10 or 11 was seen.
 */
package com.belvovio.signature.internal.c.a.b.internal.pdf417;

import com.belvovio.signature.internal.shaded.vendor.barcode.internal.collections.IntList;

public class PassThroughState implements ModeDecoder {

	@Override
	public int decode(int[] codewords, int[] index, int[] remaining, IntList[] buffer, int prevState) {
		// Continue in text compaction mode
		return 1;
	}

}
