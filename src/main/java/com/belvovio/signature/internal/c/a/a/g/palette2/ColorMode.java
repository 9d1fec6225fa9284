/*
 * Registers four named integer constants, 0 to 3, with EnumBase under ColorMode;
 * PaletteFactory.read compares a style's count against the values 0 and 1.
 */
package com.belvovio.signature.internal.c.a.a.g.palette2;

import com.belvovio.signature.internal.libs.imaging.engine.system.EnumBase;

public final class ColorMode extends EnumBase {
	static {
		EnumBase.register(new Values());
	}

	private ColorMode() {
	}

	private static final class Values extends EnumBase.Enumerator {
		Values() {
			super(ColorMode.class, Integer.class);
			addConstant("INDEXED_BY_PLANE", 0L);
			addConstant("INDEXED_BY_PIXEL", 1L);
			addConstant("DIRECT_BY_PLANE", 2L);
			addConstant("DIRECT_BY_PIXEL", 3L);
		}
	}
}
