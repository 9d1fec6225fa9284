/*
 * Registers sixteen named constants, 0 through 15, with the shared Enum registry under
 * FitModeEnum.class, with Integer as the underlying type. The private constructor means the class
 * is never instantiated, and the static block runs once when the class loads. Any and NoFit come
 * first, then seven Normal names and seven Oblique names in matching order.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

final class FitModeEnum extends Enum
{
	private FitModeEnum()
	{
	}

	static
	{
		Enum.register(new Enum.PlainEnumInfo(FitModeEnum.class, Integer.class)
		{
			{
				addConstant("Any", Long.valueOf(0));
				addConstant("NoFit", Long.valueOf(1));
				addConstant("NormalIContact", Long.valueOf(2));
				addConstant("NormalIWeighted", Long.valueOf(3));
				addConstant("NormalIBoxed", Long.valueOf(4));
				addConstant("NormalIFlattened", Long.valueOf(5));
				addConstant("NormalIRounded", Long.valueOf(6));
				addConstant("NormalIOffCenter", Long.valueOf(7));
				addConstant("NormalISquare", Long.valueOf(8));
				// Each Oblique name sits seven above its Normal counterpart; for example
				// NormalIBoxed is 4 and ObliqueIBoxed is 11.
				addConstant("ObliqueIContact", Long.valueOf(9));
				addConstant("ObliqueIWeighted", Long.valueOf(10));
				addConstant("ObliqueIBoxed", Long.valueOf(11));
				addConstant("ObliqueIFlattened", Long.valueOf(12));
				addConstant("ObliqueIRounded", Long.valueOf(13));
				addConstant("ObliqueIOffCenter", Long.valueOf(14));
				addConstant("ObliqueISquare", Long.valueOf(15));
			}
		});
	}
}
