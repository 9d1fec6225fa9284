/*
 * Integer font style constants, each a distinct power of two so they can be OR-ed together,
 * registered by name and value with EnumBase in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.comparers;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

@ObfuscatedAttribute
public final class FontStyle2 extends EnumBase {
	public static final int Undefined = 0;
	public static final int Regular = 1;
	/**
	 * TextLine.computeSpaceWidth tests bits 2 and 4 of a line's style, which match Bold and
	 * Italic.
	 */
	public static final int Bold = 2;
	public static final int Italic = 4;
	public static final int Mixed = 8;


	private FontStyle2() {
	}

	static {
		register(new EnumRegistration(FontStyle2.class, Integer.class) {
			{
				this.addValue("Undefined", 0L);
				this.addValue("Regular", 1L);
				this.addValue("Bold", 2L);
				this.addValue("Italic", 4L);
				this.addValue("Mixed", 8L);
			}
		});
	}
}
