/*
 * Record header, derived from EmfPlusRecord2, that holds its owning DrawingContext, two 16-bit
 * words, a data size and a length. The second word also serves as a flag word, and the accessors
 * below change its bits, low byte and high byte in place; getRecordType reports the first word.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.external.imaging.core.internal.recordlists.EmfPlusRecord2;
import com.belvovio.signature.internal.imaging.core.DrawingContext;

public class Register extends EmfPlusRecord2
{
	 private final DrawingContext owner;
	 private short first;
	 private short second;
	 private int extra;
	 private int length;

	public Register(DrawingContext owner)
	{
		this.owner = owner;
	}

	/**
	 * Reads through the overridable getters, so a subclass override of getSecond, getDataSize or
	 * getLength decides what gets copied.
	 */
	public Register(Register h)
	{
		this(h.getOwner());
		this.setFirst(h.getFirst());
		second = h.getSecond();
		extra = h.getDataSize();
		length = h.getLength();
	}

	public final DrawingContext getOwner()
	{
		return owner;
	}

	public final short getFirst()
	{
		return first;
	}

	public final void setFirst(short value)
	{
		first = value;
	}

	public short getSecond()
	{
		return second;
	}

	public void setSecond(short value)
	{
		second = value;
	}

	public int getDataSize()
	{
		return extra;
	}

	public void assignErrorCode(int value)
	{
		extra = value;
	}

	public int getLength()
	{
		return length;
	}

	public void setLength(int value)
	{
		length = value;
	}

	final byte getLowByte()
	{
		return (byte)(second & 0xFF);
	}

	final void setLowByte(byte value)
	{
		second &= ~0xFF;
		second |= TypeHelper.toInt(value, 6);
	}

	final byte getHighByte()
	{
		// Masking bits 8 to 15 before the shift drops the sign extension of the short; 0x12AB
		// gives 0x12.
		return (byte)((second & 0xFF00) >> 8);
	}

	final void setHighByte(byte value)
	{
		second &= 0xFF;
		second |= (short)(TypeHelper.toInt(value, 6) << 8);
	}

	final boolean isBitSet(int bitIndex)
	{
		return (second & (1 << bitIndex)) == (1 << bitIndex);
	}

	public final byte getLowByteValue()
	{
		return (byte)(second & 0xFF);
	}

	final void setBit(int bitIndex, boolean value)
	{
		// Sets or clears one bit and writes the field directly, bypassing setSecond; for 0x0005,
		// clearing bit 2 gives 0x0005 & 0xFFFB = 0x0001.
		second = (short)(value ? (this.getSecond() | (1 << bitIndex)) : (this.getSecond() & (0xFFFF ^ (1 << bitIndex))));
	}

	final void setLowByteValue(byte value)
	{
		second &= ~0xFF;
		second |= TypeHelper.toInt(value, 6);
	}

	@Override
	public int getRecordType()
	{
		return getFirst();
	}
}
