/*
 * Writes a long as the first 4 of the 8 bytes int64ToBytes yields, bit by bit, then flushes into
 * buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class Int32Writer extends AbstractBitWriter {
	public Int32Writer(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public final void writeInt32(long value) {
		BitArray2 bitArray2 = new BitArray2(ByteUtils
				.readBytes(new BitArray2(BitConverter2.int64ToBytes(value)), 0L, 4));
		for (int i = 0; i < bitArray2.getLength(); i++) {
			getTarget().writeBit(bitArray2.getBit(i));
		}
		flush();
	}
}
