/*
 * Reads one typed record from a RecordReader: a type, a size that counts 8 bytes besides the
 * payload, and then the payload itself. The payload can be read back as a non-negative 32-bit
 * integer or decoded as text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class ChunkRecord
{
	private int type;
	private byte[] payload;

	ChunkRecord(RecordReader reader) throws Exception
	{
		this.type = (int) reader.readLong();
		int size = reader.readInt32();
		if (size < 8)
		{
			throw new IllegalStateException("Invalid chunk record size.");
		}
		// A size of exactly 8 gives an empty payload.
		this.payload = reader.readBytes((int) (size - 8));
	}

	final boolean isType(int value)
	{
		return this.type == value;
	}

	final int readInt()
	{
		if (this.payload.length != 4)
		{
			return -1;
		}
		// The four bytes are read as unsigned, so values above Integer.MAX_VALUE give -1, just as
		// a payload of the wrong length does.
		long num = ObjectUtil.toUnsignedLong(ObjectUtil.readInt32(this.payload, 0)) & 0xFFFFFFFFL;
		if (num > (long)Integer.MAX_VALUE)
		{
			return -1;
		}
		return (int)num;
	}

	final String decode(TextEncoding encoding)
	{
		return encoding.decode(this.payload);
	}
}
