/*
 * Integer constants for which edges apply, registered by name and value when the class
 * initializes; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class Edge extends EnumBase
{

	public static final int none = 0;
	public static final int start = 1;
	public static final int end = 2;
	/**
	 * Its value equals start | end.
	 */
	public static final int both = 3;

	private Edge()
	{
	}

	static
	{
		register(new ValueEnumInfo(Edge.class, Integer.class)
		{

			{
				addValue("None", 0L);
				addValue("Start", 1L);
				addValue("End", 2L);
				addValue("Both", 3L);
			}
		});
	}
}
