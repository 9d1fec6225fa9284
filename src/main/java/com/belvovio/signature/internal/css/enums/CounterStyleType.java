/*
 * Registers seven named CounterStyleType values, numbered 0 to 6 in declaration order, with Enum
 * under Integer.class. The private constructor keeps the class from being instantiated, so the
 * values exist only as registered constants.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class CounterStyleType  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(CounterStyleType.class, Integer.class)
		{
			{
				addConstant("Repeating", 0L);
				addConstant("Numeric", 1L);
				addConstant("Alphabetic", 2L);
				addConstant("Symbolic", 3L);
				addConstant("Additive", 4L);
				addConstant("NonRepeating", 5L);
				addConstant("Override", 6L);
			}
		});
	}
	
	private CounterStyleType()
	{
	}
}
