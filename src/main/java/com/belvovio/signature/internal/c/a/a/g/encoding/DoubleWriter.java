/*
 * Appends a double as the 8 bytes of doubleToBytes with no prefix bits, unlike RealWriter, and
 * does not flush.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class DoubleWriter extends AbstractBitWriter {
	public DoubleWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public final void writeDouble(double d) {
		BitArray2 bitArray2 = new BitArray2(
				ByteUtils.readBytes(new BitArray2(ByteUtils.doubleToBytes(d)), 0L, 8));
		getTarget().appendBitsCopy(bitArray2);
	}
}
