/*
 * Registers two predictor scheme constants, 1 and 2, with Enum through a Values table on class
 * initialization.
 */
package com.belvovio.signature.internal.c.a.i.internal.enums3;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PredictorScheme extends Enum
{
	public static final int NoPredictionScheme = 1;

	public static final int HorizontalDifferencing = 2;

	static
	{
		register(new Values());
	}

	private PredictorScheme()
	{
	}

	private final static class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(PredictorScheme.class, Integer.class);
			// The registered names are run-together words, Nopredictionschemeused and
			// Horizontaldifferencing, not the field names.
			addConstant("Nopredictionschemeused", NoPredictionScheme);
			addConstant("Horizontaldifferencing", HorizontalDifferencing);
		}
	}
}
