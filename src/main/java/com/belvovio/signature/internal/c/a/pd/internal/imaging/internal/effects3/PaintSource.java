/*
 * Three int constants, Foreground 0, Background 1 and UserColor 2, registered with EnumBase under
 * those names by the static block.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PaintSource extends EnumBase
{
	public final static int Foreground = 0;

	public final static int Background = 1;

	public final static int UserColor = 2;

	static
	{
		EnumBase.register(new ConstantRegistrar());
	}

	/**
	 * No instances are made; only the constants are used.
	 */
	private PaintSource()
	{
	}

	private static final class ConstantRegistrar extends ConstantBinding
	{
		ConstantRegistrar()
		{
			super(PaintSource.class, Integer.class);
			addConstant("Foreground", 0L);
			addConstant("Background", 1L);
			addConstant("UserColor", 2L);
		}
	}
}
