/*
 * Wraps a typed byte payload and writes it as the type, the length, then the bytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;

final class LengthPrefixedBlock
{
	private int type;
	private byte[] data;
	private int length;

	LengthPrefixedBlock(int type, byte[] data)
	{
		this.type = type;
		this.data = data;

		length = 8;
		// Length counts 8 header bytes plus the payload, adding as unsigned values before
		// narrowing to int, so a 100-byte payload gives 108.
		length = (int)((length & 0xffffffffL) + (this.data.length & 0xffffffffL));
	}

	final void writeTo(BinaryOutputStream stream) throws Exception
	{
		stream.writeInt(type);
		stream.writeInt(length);
		stream.write(data);
	}

	final int getLength()
	{
		return length;
	}
}
