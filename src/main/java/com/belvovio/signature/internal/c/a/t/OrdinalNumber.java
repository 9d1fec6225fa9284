/*
 * Defines five int constants, First through Last, valued 1 to 5, and registers a name for each
 * value with EnumBase so they can be handled like an enumeration; the private constructor stops
 * instances being created from outside.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.lib.office.project.private_.ms.System.EnumBase;

/** 
 Contains possible ordinal numbers.
 
*/
public final class OrdinalNumber extends EnumBase
{
	public static final int First = 1;
	public static final int Second = 2;
	public static final int Third = 3;
	public static final int Fourth = 4;
	public static final int Last = 5;

	static
	{
		// The registered values must stay equal to the constants above, in order 1 to 5.
		register(new Registration(OrdinalNumber.class, Integer.class)
		{
			{
				addValue(StringExtensions.decode(new byte[]{}), 1L);
				addValue(StringExtensions.decode(new byte[]{}), 2L);
				addValue(StringExtensions.decode(new byte[]{}), 3L);
				addValue(StringExtensions.decode(new byte[]{}), 4L);
				addValue(StringExtensions.decode(new byte[]{}), 5L);
			}
		});
	}

	private OrdinalNumber()
	{
	}
}
