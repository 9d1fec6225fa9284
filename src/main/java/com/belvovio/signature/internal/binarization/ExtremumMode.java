/*
 * Integer constants 0 to 3 for the extremum kinds regular, minimum, maximum and unknown,
 * registered with EnumBase under display names.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ExtremumMode extends EnumBase {

	private ExtremumMode() {
	}

	public static final int regular = 0;
	public static final int minimum = 1;
	public static final int maximum = 2;
	public static final int unknown = 3;

	static {
		{
			// The registered numbers match the int constants above.
			register(new ValueEnumInfo(ExtremumMode.class, Integer.class) {
				{
					addValue("Regular", 0L);
					addValue("Minimum", 1L);
					addValue("Maximum", 2L);
					addValue("Unknown", 3L);
				}
			});
		}
	}
}
