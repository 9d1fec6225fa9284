/*
 * Maps an int to two bits on the target BitBuffer: 1 to 01, 2 to 10, 3 to 11.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;

public class TwoBitWriter extends AbstractBitWriter {
	public TwoBitWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public TwoBitWriter() {
		super(new BitArray2(3L), 0);
	}

	public final void writeTwoBit(int value) {
		if (value == 1) {
			getTarget().writeBits(new boolean[] { false, true });
		} else if (value == 2) {
			getTarget().writeBits(new boolean[] { true, false });
		} else if (value == 3) {
			getTarget().writeBits(new boolean[] { true, true });
		} else {
			getTarget().writeBits(new boolean[] { false, false });
		}
	}
}
