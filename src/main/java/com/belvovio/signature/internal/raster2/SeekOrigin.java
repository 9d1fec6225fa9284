/*
 * Integer codes for where a seek offset is measured from: BEGIN 0, CURRENT 1 and END 2, registered
 * with EnumBase under matching names.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SeekOrigin extends EnumBase {

	private SeekOrigin() {
	}

	public static final int BEGIN = 0;

	public static final int CURRENT = 1;

	public static final int END = 2;

	static {
		EnumBase.register(new EnumBase.ValueEnumInfo(SeekOrigin.class, Integer.class) {
			{
				addConstant("Begin", 0L);
				addConstant("Current", 1L);
				addConstant("End", 2L);
			}
		});
	}
}
