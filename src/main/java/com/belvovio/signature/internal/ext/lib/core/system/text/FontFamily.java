/*
 * Registers the generic font family constants Serif, SansSerif and Monospace with EnumBase, as the
 * Integer-backed values 0, 1 and 2.
 */
package com.belvovio.signature.internal.ext.lib.core.system.text;

import com.belvovio.signature.internal.ext.lib.core.runtime.EnumBase;

/**
 * Contains generic family names for fonts.
 *
 */
public final class FontFamily extends EnumBase {
	static {
		EnumBase.register((new EnumDefinition(FontFamily.class, Integer.class) {
			{
				addConstant("Serif", 0L);
				addConstant("SansSerif", 1L);
				addConstant("Monospace", 2L);
			}
		}));
	}
}
