/*
 * Registers Visibility's two named values, 0 and 1, with Enum under Integer.class; the class has
 * no instances.
 */
package com.belvovio.signature.internal.css.enums;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class Visibility  extends Enum 
{
		static 
	{
		Enum.register(new Enum.PlainEnumInfo(Visibility.class, Integer.class)
		{
			{
				addConstant("Show", 0L);
				addConstant("Hide", 1L);
			}
		});
	}
	
	private Visibility()
	{
	}
}
