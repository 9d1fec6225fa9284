/*
 * Integer codes NONE 0, BIG_RECTANGULAR 1 and SMALL_RECTANGULAR 2, registered with EnumBase under
 * their names so that lookups by name and by number agree.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RectangleKind extends EnumBase {

	private RectangleKind() {
	}

	public static final int NONE = 0;

	public static final int BIG_RECTANGULAR = 1;

	public static final int SMALL_RECTANGULAR = 2;

	static {
		EnumBase.register(new EnumBase.ValueEnumInfo(RectangleKind.class, Integer.class) {
			{
				addConstant("None", 0L);
				addConstant("BigRectangular", 1L);
				addConstant("SmallRectangular", 2L);
			}
		});
	}
}
