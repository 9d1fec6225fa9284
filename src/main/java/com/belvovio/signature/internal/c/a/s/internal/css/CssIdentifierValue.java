/*
 * Wraps a CSS node that is either a keyword, stored as its index in the QualityLevel registry
 * looked up by name, or a numeric length.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.css.enums.QualityLevel;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * A simple css value that can be either a constant keyword or a length.
 */
public class CssIdentifierValue extends CssValue
{
	private Measurement length;
	private int resourceId;

	public CssIdentifierValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// Only one field is set: resourceId stays 0 for lengths, and a non-keyword node must be a
		// CssNumericValue for the cast to succeed.
		if (isAutoKeyword())
			resourceId = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(QualityLevel.class), getName());
		else
			length = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
	}
}
