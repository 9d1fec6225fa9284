/*
 * Bit record that exposes the low byte of its word as value bits, read through TypeHelper.toByte
 * and written unchanged through setLowByte.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class ValueBitsRecord extends AbstractBitBase
{
	public ValueBitsRecord(Register h)
	{
		super(h);
	}

	public final byte getValueBits()
	{
		return TypeHelper.toByte(Byte.valueOf(getLowByte()), 6);
	}

	public final void setValueBits(byte value)
	{
		setLowByte(value);
	}
}
