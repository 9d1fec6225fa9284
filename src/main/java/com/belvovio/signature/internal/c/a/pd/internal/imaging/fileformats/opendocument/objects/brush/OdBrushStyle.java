/*
 * Defines the brush style codes 0 through 4 as int constants and registers the same names and
 * values with Enum.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.brush;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class OdBrushStyle extends Enum
{
	/**
	 * No brush
	 */
	public static final int None = 0;
	/**
	 * Solid brush
	 */
	public static final int Solid = 1;
	/**
	 * Hatched brush
	 */
	public static final int Hatched = 2;
	/**
	 * Gradient brush
	 */
	public static final int Gradient = 3;
	/**
	 * Pattern brush
	 */
	public static final int Pattern = 4;

	/**
	 * Runs once, when the class is initialised. Each addConstant call in the registrar has to
	 * match a constant above, or the two lists disagree.
	 */
	static
	{
		Enum.register(new BrushStyleRegistrar());
	}

	/**
	 * Private, so the class is never instantiated and only carries constants.
	 */
	private OdBrushStyle()
	{ }

	private static final class BrushStyleRegistrar extends Enum.SimpleEnum
	{
		BrushStyleRegistrar()
		{
			super(OdBrushStyle.class, Integer.class);
			addConstant("None", 0L);
			addConstant("Solid", 1L);
			addConstant("Hatched", 2L);
			addConstant("Gradient", 3L);
			addConstant("Pattern", 4L);
		}
	}
}
