/*
 * Wraps a node that is either the COVER or CONTAIN keyword, flagged by isKeywordOne or
 * isKeywordTwo, or one or two CssSizeValue parts.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;

/**
 * A pair of values, or one of two keywords. A single value is paired with auto.
 */
public class CssPositionValue extends CssValue
{
	private CssSizeValue first;
	private CssSizeValue second;

	private boolean isKeywordOne;
	private boolean isKeywordTwo;

	public CssPositionValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		if (isAutoKeyword())
		{
			// Any other keyword sets neither flag and leaves both parts null.
			if (CssValues.COVER == value)
				isKeywordOne = true;
			else if (CssValues.CONTAIN == value)
				isKeywordTwo = true;
		}
		else
		{
			// A single non-list value makes both getters return the same CssSizeValue object,
			// while a one-item list pairs its item with AUTO.
			if (value.getValueType() == 2)
			{
				CssValueList list = (CssValueList) value;
				if (list.getLength() == 1)
				{
					first = new CssSizeValue(list.item(0));
					second = new CssSizeValue(CssValues.AUTO);
				}
				else
				{
					// Items past the second are ignored.
					first = new CssSizeValue(list.item(0));
					second = new CssSizeValue(list.item(1));
				}
			}
			else
				first = second = new CssSizeValue(value);
		}
	}

	public final CssSizeValue getFirst()
	{
		return first;
	}

	public final CssSizeValue getSecond()
	{
		return second;
	}
}
