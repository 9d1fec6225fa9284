/*
 * Base record that keeps a DocumentContext, a header-flags short used as the record type, a 16-bit
 * bitFlags word, and size and extent ints. Subclasses read and write named slices of bitFlags
 * through the package-level helpers: the whole low or high byte, or single bits by index. The copy
 * constructor lets a specialised record take over a parsed header's values.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.document.DocumentContext;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.records2.EmfPlusRecord2;

public class RecordHeader extends EmfPlusRecord2
{
	private final DocumentContext stream;

	public final DocumentContext getStream()
	{
		return stream;
	}

	public RecordHeader(DocumentContext stream)
	{
		this.stream = stream;
	}

	/**
	 * Fields are assigned directly, so setter overrides such as the zero-only flags check or
	 * TimingRecord's length checks do not run while a header is copied.
	 */
	public RecordHeader(RecordHeader header)
	{
		this(header.getStream());
		setHeaderFlags(header.getHeaderFlags());
		bitFlags = header.getBitFlags();
		size = header.getSize();
		extent = header.getExtent();
	}

	private short headerFlags;

	public final short getHeaderFlags()
	{
		return headerFlags;
	}

	public final void setHeaderFlags(short value)
	{
		headerFlags = value;
	}

	private short bitFlags;

	public short getBitFlags()
	{
		return bitFlags;
	}

	public void setBitFlags(short value)
	{
		bitFlags = value;
	}

	private int size;

	@Override
	public int getSize()
	{
		return size;
	}

	public void setSize(int value)
	{
		size = value;
	}

	private int extent;

	public int getExtent()
	{
		return extent;
	}

	public void setExtent(int value)
	{
		extent = value;
	}

	final byte getLowByte()
	{
		return (byte) (bitFlags & 0xFF);
	}

	final void setLowByte(byte value)
	{
		bitFlags &= ~0xFF;
		bitFlags |= TypeHelper.toInt(Byte.valueOf(value), 6);
	}

	final byte getHighByte()
	{
		// The mask removes the sign bits that widening the short brings in; e.g. flags 0x1234 give
		// 0x12.
		return (byte) ((bitFlags & 0xFF00) >> 8);
	}

	final void setHighByte(byte value)
	{
		bitFlags &= 0xFF;
		bitFlags |= (short) (TypeHelper.toInt(Byte.valueOf(value), 6) << 8);
	}

	final boolean isBitSet(int index)
	{
		boolean result = false;
		int i = 1 << index;
		// For index 15 the widened negative short still has bit 15 set, so flags 0x8000 report
		// true.
		if (i == (bitFlags & i))
		{
			result = true;
		}
		return result;
	}

	public final byte getByteField()
	{
		return (byte) (bitFlags & 0xFF);
	}

	final void setBit(int index, boolean value)
	{
		int i = 1 << index;

		// writes the field directly, bypassing overrides of setBitFlags
		if (value)
		{
			bitFlags = (short) (getBitFlags() | i);
		}
		else
		{
			bitFlags = (short) (getBitFlags() & ~i);
		}
	}

	final void setByteField(byte value)
	{
		bitFlags &= ~0xFF;
		bitFlags |= TypeHelper.toInt(Byte.valueOf(value), 6);
	}

	@Override
	public int getType()
	{
		return getHeaderFlags();
	}
}
