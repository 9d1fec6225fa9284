/*
 * Integer constants for line directions, registered with EnumBase so each value has a display
 * name.
 */
package com.belvovio.signature.internal.core.shared.base.internal.classification;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class LineOrientation extends EnumBase
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;
	public static final int ANGLE45 = 2;
	public static final int ANGLE135 = 3;
	public static final int UNKNOWN = 4;

	static
	{
		// Each registered number must equal the constant of the same name above; the two lists are
		// kept in step by hand.
		register(new ValueEnumInfo(LineOrientation.class, Integer.class)
		{
			{
				addValue("Horizontal", 0L);
				addValue("Vertical", 1L);
				addValue("Angle45", 2L);
				addValue("Angle135", 3L);
				addValue("Unknown", 4L);
			}
		});
	}

	private LineOrientation()
	{
	}
}
