/*
 * Integer constants for a direction, registered by name and value with the EnumBase machinery when
 * the class is first initialized.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Direction2 extends EnumBase
{

	public static final int forward = 1;
	public static final int reverse = 2;
	/**
	 * Its value equals forward | reverse.
	 */
	public static final int both = 3;

	private Direction2()
	{
	}

	static
	{
		register(new ValueEnumInfo(Direction2.class, Integer.class)
		{

			{
				addValue("Forward", 1L);
				addValue("Reverse", 2L);
				addValue("Both", 3L);
			}
		});
	}
}
