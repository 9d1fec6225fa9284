/*
 * Int constants 1–3 for the unit that resolution values are given in, registered with Enum under
 * matching names with Integer as the value type; 0 has no name here.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class ResolutionUnit2 extends Enum {
	public static final int NONE = 1;
	public static final int INCH = 2;
	public static final int CENTIMETER = 3;

	private ResolutionUnit2() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(ResolutionUnit2.class, Integer.class) {
			{
				this.addConstant("None", 1L);
				this.addConstant("Inch", 2L);
				this.addConstant("Centimeter", 3L);
			}
		});
	}
}
