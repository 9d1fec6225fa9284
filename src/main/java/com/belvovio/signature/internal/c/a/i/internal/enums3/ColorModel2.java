/*
 * Declares two int constants, Cmyk as 1 and NotCmyk as 2, and on class initialization registers a
 * Values table that passes each name and value to addConstant.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ColorModel2 extends Enum
{
	public static final int Cmyk = 1;

	public static final int NotCmyk = 2;

	static
	{
		register(new Values());
	}

	private ColorModel2()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(ColorModel2.class, Integer.class);
			addConstant("Cmyk", Cmyk);
			addConstant("NotCmyk", NotCmyk);
		}
	}
}
