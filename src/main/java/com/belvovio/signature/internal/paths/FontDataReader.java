/*
 * Wraps a BinaryReader over a stream and reverses the byte order of each 16- and 32-bit value it
 * returns, so those values come back in the opposite byte order to the reader's own. Single bytes
 * and byte arrays pass through unchanged, and the underlying stream position advances with every
 * read.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

public class FontDataReader
{
	
	private BinaryReader reader;
	
	private FontDataReader()
	{
		
	}

	public FontDataReader(Stream2 stream)
	{
		this.reader = new BinaryReader(stream);
	}
	public final Stream2 getBaseStream()
	{
		return this.reader.getBaseStream();
	}
	public final int readInt()
	{
		return ByteOrder2.reverseInt(this.reader.readInt32());
	}
	/**
	 * The unsigned 32-bit read comes back as a non-negative long holding the four bytes in
	 * reversed order.
	 */
	public final long readLong()
	{
		return ByteOrder2.reverseLong(this.reader.readUInt32());
	}
	public final short readShort()
	{
		return ByteOrder2.reverseShort(this.reader.readInt16());
	}
	public final int readUShort()
	{
		return ByteOrder2.reverseUInt16(this.reader.readUInt16());
	}
	public final byte readByte()
	{
		return this.reader.readByte();
	}
	public final byte[] readBytes(int length)
	{
		return this.reader.readBytes(length);
	}
	/**
	 * Consumes one byte per char and widens each to a value from 0 to 255, with no charset
	 * decoding.
	 */
	public final char[] readChars(int length)
	{
		char[] bytes = new char[length];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (char)(this.reader.readByte() & 0xFF);
		}
		return bytes;
	}
}
