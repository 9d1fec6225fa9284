/*
 * Matches when the device's color bits are at least the target integer; for example, a target of 8
 * matches 8 or 24 bits but not 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.typeregistry.MediaContext;

public class MinColorFeature extends IntegerFeature {

	public MinColorFeature(String name, CssValue value) {
		super(name, value);
	}

	@Override
	public boolean matches(MediaContext info) {
		return info.getColorInfo().getColorBits() >= getTargetValue();
	}
}
