/*
 * Bit record that keeps a value limited to 1000 through 2200 in the low 12 bits of the second
 * word.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

public class TwelveBitField extends AbstractBitBase
{
	public TwelveBitField(Register h)
	{
		super(h);
	}

	public final short getLow12()
	{
		return (short)(this.getSecond() & 0xFFF);
	}

	public final void setLow12(short value)
	{
		// Values from 1000 to 2200 fit in 12 bits, so clearing with mask 0xF000 keeps the top four
		// bits: 0x3ABC with 1500 (0x5DC) becomes 0x35DC. A value outside the range throws and
		// leaves the word unchanged.
		if (1000 <= value && value <= 2200)
		{
			this.setSecond((short)(this.getSecond() & ((short)(0xFFFF & (65535 ^ 0xFFF)))));
			this.setSecond((short)(this.getSecond() | value));
		}
		else
		{
			throw new ArgumentOutOfRangeException2("value");
		}
	}
}
