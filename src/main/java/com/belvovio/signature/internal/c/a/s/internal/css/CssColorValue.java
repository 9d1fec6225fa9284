/*
 * Wraps a CSS node that is either a keyword, recorded as inherit, or a color node taken from the
 * value.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ColorNode;

/**
 * Special color css value.
 */
public class CssColorValue extends CssValue
{
	private boolean inherit;
	private ColorNode color;

	public CssColorValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// Any keyword sets inherit and leaves color null, so callers check isInherit before
		// calling getColorValue.
		if (isAutoKeyword())
			inherit = true;
		else
			color = getTypeInfo();
	}

	public final boolean isInherit()
	{
		return inherit;
	}

	public final ColorValue getColorValue()
	{
		return color.toColorValue();
	}
}
