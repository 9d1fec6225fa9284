/*
 * Base for features tested against one integer: the constructor converts the value once, and
 * subclasses read it through getTargetValue inside their own matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.filter;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.mediaquery.MediaFeature;
import com.belvovio.signature.internal.util2.TypeHelper;

abstract class IntegerFeature extends MediaFeature {
	private int targetValue;
	
	protected IntegerFeature(String name, CssValue value) {
		super(name, value);
		// The value must be a CssFloatLength, or this cast throws a ClassCastException.
		targetValue = TypeHelper.convertToInt(((CssFloatLength) value).getValueIn((short) 1), 13);
	}
	
	protected final int getTargetValue() {
		return targetValue;
	}
}
