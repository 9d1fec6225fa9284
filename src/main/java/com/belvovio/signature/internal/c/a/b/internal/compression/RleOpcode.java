/*
 * Registers the names Unknown, Literal and Replicate for 0, 1 and 2 with EnumBase when the class
 * loads. The private constructor stops instances from being created.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.EnumBase;

final class RleOpcode extends EnumBase
{
	//region Fields

	public static final int UNKNOWN = 0;

	public static final int LITERAL = 0x01;

	public static final int REPLICATE = 0x02;

	//endregion

	
	static
	{
		register(new ValueEnumInfo(RleOpcode.class, Integer.class)
			{
				{
					addValue("Unknown", UNKNOWN);
					addValue("Literal", LITERAL);
					addValue("Replicate", REPLICATE);
				}
			});
	}
	private RleOpcode()
	{
		super();
	}
}
