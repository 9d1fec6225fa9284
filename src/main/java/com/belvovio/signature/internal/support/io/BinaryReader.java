/*
 * Reads typed values from a Stream through a wrapped LittleEndianReader. The 16-, 32- and 64-bit
 * integer reads pass the reader's value through BitUtils reversal helpers before returning it.
 * Float and char reads instead decode raw bytes with LittleEndian. Every read advances the same
 * underlying stream, so calls must follow the order of the data's layout.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.shared.lib.core.internal.binary.LittleEndianReader;
import com.belvovio.signature.internal.shared.lib.core.internal.bits.endian.LittleEndian;
import com.belvovio.signature.internal.shared.lib.core.internal.lang.ClsCompliant;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class BinaryReader
{
	/**
	 * Set by the public constructor; every read delegates to it.
	 */
	private LittleEndianReader reader;

	private BinaryReader()
	{
	}

	public BinaryReader(Stream baseStream)
	{
		reader = new LittleEndianReader(baseStream);
	}

	public Stream getBaseStream()
	{
		return this.reader.getBaseStream();
	}

	public int readInt32()
	{
		return BitUtils.reverseBytes(this.reader.readInt32());
	}

	@ClsCompliant(isCompliant = false)
	public long readInt64()
	{
		return BitUtils.reverseBytes(this.reader.readInt64());
	}

	public short readInt16()
	{
		return BitUtils.reverseBytes(this.reader.readInt16());
	}

	@ClsCompliant(isCompliant = false)
	public int readUInt32()
	{
		return BitUtils.reverseBytes16(this.reader.readUInt32());
	}

	public float readSingle()
	{
		// Four raw bytes are decoded directly by LittleEndian, without the BitUtils reversal that
		// the integer reads apply.
		byte[] buffer = readBytes(4);
		return LittleEndian.toSingle(buffer, 0);
	}

	public boolean readBoolean()
	{
		return this.reader.readBoolean();
	}

	public char readChar()
	{
		byte[] buffer = readBytes(2);
		return LittleEndian.toChar(buffer, 0);
	}

	public char[] readChars(int count)
	{
		return this.reader.readChars(count);
	}

	public byte readByte()
	{
		return this.reader.readByte();
	}

	public byte[] readBytes(int count)
	{
		return this.reader.readBytes(count);
	}

	@ClsCompliant(isCompliant = false)
	public byte readSByte()
	{
		return this.reader.readSByte();
	}

	public int read(byte[] buffer, int index, int count)
	{
		return this.reader.read(buffer, index, count);
	}

	/**
	 * Each char comes from exactly one byte, masked to 0..255, so byte 0xE9 becomes U+00E9; no
	 * multi-byte decoding takes place.
	 */
	public char[] readCharsFromBytes(int count)
	{
		char[] chars = new char[count];

		for (int i = 0; i < chars.length; i++)
			chars[i] = (char)(this.reader.readByte() & 0xFF);

		return chars;
	}
}
