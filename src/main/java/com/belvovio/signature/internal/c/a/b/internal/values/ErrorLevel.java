/*
 * Integer enumeration of ERROR (0) and WARNING (1), registered with EnumBase under the names Error
 * and Warning at class load; the private constructor prevents instances.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ErrorLevel extends EnumBase {
	static {
		EnumBase.register(new EnumBase.ValueEnumInfo(ErrorLevel.class, Integer.class) {
			{
				addValue("Error", ErrorLevel.ERROR);
				addValue("Warning", ErrorLevel.WARNING);
			}
		});
	}

	/**
	 0 : Error
	 */
	public static final int ERROR = 0;
	/**
	 1 : Warning
	 */
	public static final int WARNING = 1;

	private ErrorLevel() {
	}
}
