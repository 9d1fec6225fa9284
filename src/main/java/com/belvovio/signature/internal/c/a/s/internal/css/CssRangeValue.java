/*
 * Reads a start and end length from a list of one or two numeric nodes, or from a single numeric
 * node.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

/**
 * Css length value pair.
 */
public class CssRangeValue extends CssValue
{
	private Measurement start;
	private Measurement end;

	public CssRangeValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// Value type 2 is read as a list. A single value or a one-item list gives start and end
		// the same object, so "5px" yields a range from 5px to 5px. Only the first two list items
		// are read, and each must be a CssNumericValue.
		if (value.getValueType() == 2)
		{
			CssValueList list = (CssValueList) value;
			if (list.getLength() == 1)
			{
				end = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(0));
				start = end;
			}
			else
			{
				start = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(0));
				end = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) list.item(1));
			}
		}
		else
			end = start = CssLength.fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
	}

	public final Measurement getStart()
	{
		return start;
	}

	public final Measurement getEnd()
	{
		return end;
	}
}
