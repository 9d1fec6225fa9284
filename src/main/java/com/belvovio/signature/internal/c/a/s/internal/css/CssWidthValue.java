/*
 * Wraps a numeric node as a length through fromNumber. Unlike fromValue, this path handles no
 * keywords, so the node must be a CssNumericValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;

public class CssWidthValue extends CssValue
{
	private Measurement length;

	CssWidthValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		length = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
	}

	public final Measurement getLength()
	{
		return length;
	}
}
