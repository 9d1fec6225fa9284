/*
 * Registers six named comparison constants, Equal through GreaterOrEqual, with values 0 to 5 and
 * Integer as the underlying type, in the shared Enum registry.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

final class ComparisonOperator extends Enum
{
	static
	{
		Enum.register(new Enum.PlainEnumInfo(ComparisonOperator.class, Integer.class)
		{
			{
				addConstant("Equal", 0l);
				addConstant("NotEqual", 1l);
				addConstant("LessThan", 2l);
				addConstant("LessOrEqual", 3l);
				addConstant("GreaterThan", 4l);
				addConstant("GreaterOrEqual", 5l);
			}
		});
	}

	private ComparisonOperator()
	{
	}
}
