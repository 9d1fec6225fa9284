/*
 * Writes one byte to the shared BitBuffer as 8 single bits, then flushes so buffer holds a
 * snapshot of the target.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class ByteWriter extends AbstractBitWriter {
	public ByteWriter(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public final void writeByte(byte b) {
		// The byte is widened to a short, passed through readBit and widened again; only the first
		// 8 of the resulting 16 bits are written.
		BitArray2 bitArray2 = new BitArray2(BitConverter2.shortToBytes((short) (ByteUtils
				.readBit(new BitArray2(BitConverter2.shortToBytes((short) (b & 255))), 0L) & 255)));
		for (int i = 0; i < 8; i++) {
			getTarget().writeBit(bitArray2.getBit(i));
		}
		flush();
	}
}
