/*
 * Appends a short as the 2 bytes of shortToBytes to the shared BitBuffer, then flushes so buffer
 * holds a snapshot of the target.
 */
package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;

public class Int16Writer extends AbstractBitWriter {
	public Int16Writer(BitBuffer bitBuffer) {
		super(bitBuffer);
	}

	public final void writeInt16(short s) {
		getTarget().appendBitsCopy(new BitArray2(ByteUtils
				.readBytes(new BitArray2(BitConverter2.shortToBytes(s)), 0L, 2)));
		flush();
	}
}
