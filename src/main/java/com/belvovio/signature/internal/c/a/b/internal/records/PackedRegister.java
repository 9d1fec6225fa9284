/*
 * Record on a nibble-based base that exposes getNibbleField as a byte and the low byte through
 * getLowByteValue2.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PackedRegister extends AbstractNibbleBase
{
	public PackedRegister(Register h)
	{
		super(h);
	}

	public final byte getPackedByte()
	{
		return TypeHelper.toByte(Byte.valueOf(getNibbleField()), 6);
	}

	public final void setPackedByte(byte value)
	{
		this.setNibbleField(value);
	}

	public final byte getLowByteValue2()
	{
		return this.getLowByteValue();
	}

	/**
	 * Writes through setLowByteValue, the counterpart of the getLowByteValue call in
	 * getLowByteValue2.
	 */
	public final void setHighByteValue(byte value)
	{
		this.setLowByteValue(value);
	}
}
