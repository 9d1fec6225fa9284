/*
 * Reads two lengths from a list of one or two numeric nodes, or from a single numeric node.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

/**
 * Css length value pair.
 */
public class CssValuePair extends CssValue
{
	private final Measurement first;
	private final Measurement second;

	public CssValuePair(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// A single value or a one-item list makes first and second the same object, so "3px" gives
		// 3px for both. Only the first two list items are read, and each item must be a
		// CssNumericValue.
		if (value.getValueType() == 2)
		{
			CssValueList list = (CssValueList) value;
			if (list.getLength() == 1)
			{
				second = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(0));
				first = second;
			}
			else
			{
				first = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(0));
				second = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(1));
			}
		}
		else
			first = second = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
	}
}
