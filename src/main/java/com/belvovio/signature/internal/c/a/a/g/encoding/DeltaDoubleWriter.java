/*
 * Writes a double relative to a fixed reference: two false bits when it equals the reference,
 * otherwise two true bits and the 8 bytes of doubleToBytes. It never flushes, so buffer stays
 * null.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class DeltaDoubleWriter extends AbstractBitWriter {
	private final double reference;

	public DeltaDoubleWriter(BitBuffer bitBuffer, double d) {
		super(bitBuffer);
		this.reference = d;
	}

	public final void writeDelta(double d) {
		// Uses ==, so -0.0 matches a 0.0 reference, while NaN never matches and always takes the
		// full 66-bit form.
		if (d == this.reference) {
			getTarget().writeBit(false);
			getTarget().writeBit(false);
			return;
		}
		getTarget().writeBit(true);
		getTarget().writeBit(true);
		byte[] doubleToBytes = ByteUtils.doubleToBytes(d);
		getTarget().appendBitsCopy(new BitArray2(
				ByteUtils.readBytes(new BitArray2(doubleToBytes), 0L, doubleToBytes.length)));
	}
}
