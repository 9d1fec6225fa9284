/*
 * Encodes doubles with a 2-bit prefix that lets 0.0 and 1.0 skip the 64-bit payload, appending to
 * the target BitBuffer; writeReals does this for each element in order. No method here flushes, so
 * buffer keeps its constructed value.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class RealWriter extends AbstractBitWriter {
	public RealWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	/**
	 * Gets its own BitArray2 and a fresh BitBuffer target, so output is read back through
	 * getTarget.
	 */
	public RealWriter() {
		super(new BitArray2(66L), 0);
	}

	public final void writeReal(double d) {
		// Two-bit prefix: 10 for 0.0, 01 for 1.0, 00 for a full 8-byte value.
		if (d == 0.0d) {
			getTarget().writeBits(new boolean[] { true, false });
			return;
		}
		if (d == 1.0d) {
			getTarget().writeBits(new boolean[] { false, true });
			return;
		}
		getTarget().writeBits(new boolean[] { false, false });
		BitArray2 bitArray2 = new BitArray2(
				ByteUtils.readBytes(new BitArray2(BitConverter2.doubleToBytes(d)), 0L, 8));
		for (long j = 0; j < bitArray2.getLength(); j++) {
			getTarget().writeBit(bitArray2.getBit(j));
		}
	}

	/**
	 * An empty array writes nothing.
	 */
	public final void writeReals(double[] realValues) {
		double[] values = realValues;
		for (double d : values) {
			writeReal(d);
		}
	}
}
