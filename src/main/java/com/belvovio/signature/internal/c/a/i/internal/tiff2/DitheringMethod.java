/*
 * Names three dithering choices as int constants 1–3 and registers the same name and value pairs
 * with Enum, with Integer as the value type; 0 has no name here.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.thirdparty.imaging.core.system.Enum;

public final class DitheringMethod extends Enum {
	public static final int NO_DITHERING = 1;
	public static final int HALF_TONE = 2;
	public static final int ERROR_DIFFUSE = 3;

	private DitheringMethod() {
	}

	static {
		Enum.register(new Enum.SimpleEnum(DitheringMethod.class, Integer.class) {
			{
				this.addConstant("NoDithering", 1L);
				this.addConstant("HalfTone", 2L);
				this.addConstant("ErrorDiffuse", 3L);
			}
		});
	}
}
