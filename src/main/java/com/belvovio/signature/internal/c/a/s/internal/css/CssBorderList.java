/*
 * Parses a list node into up to three lengths and a color, filling fields by position as the
 * enumerator walks the list. A NONE item stops parsing at once and sets hasInitial, keeping
 * whatever fields were read before it.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssFloatLength;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssIntLength;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValueList;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Up to three lengths followed by a color; parsing stops at the none keyword.
 */
public class CssBorderList extends CssValue
{
	private Measurement first;
	private Measurement second;
	private Measurement third;

	/**
	 * Stays empty until a color item is read, and is replaced rather than merged if a later
	 * position also carries a color.
	 */
	private Nullable<ColorValue> items = new Nullable<ColorValue>();
	private boolean hasInitial;

	public CssBorderList(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		// The node must be a CssValueList, or the cast throws.
		IGenericEnumerator enumerator = ((CssValueList) value).iterator();
		int index = 0;
		while (enumerator.hasNext())
		{
			com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode current = (com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode) enumerator.next();
			if (current == CssValues.NONE)
			{
				hasInitial = true;
				return;
			}

			// Position decides the field: for "1px 2px red", index 0 sets first, 1 sets second,
			// and 2 sees a non-length so it sets items, leaving third null. Items past index 3
			// match no case and are ignored.
			switch (index)
			{
				case 0:
					first = CssLength.fromValue(current);
					break;
				case 1:
					second = CssLength.fromValue(current);
					break;
				case 2:
					if (TypeHelper.isInstanceOf(current, CssFloatLength.class) || TypeHelper.isInstanceOf(current, CssIntLength.class))
						third = CssLength.fromValue(current);
					else
						items = new Nullable<ColorValue>(((StringNode) current).getColorNode().toColorValue().copy());
					break;
				case 3:
					items = new Nullable<ColorValue>(((StringNode) current).getColorNode().toColorValue().copy());
					break;
			}

			index++;
		}
	}
}
