/*
 * Reads a CssPair node whose first element supplies the color and whose optional second element
 * supplies the width.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.c.a.s.internal.drawing.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.css4.CssPair;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ObjectPair;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.ColorNode;

/**
 * Color with an optional width.
 */
public class CssBorderValue extends CssValue
{
	private CssLength width;
	private ColorNode color;

	CssBorderValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		ObjectPair pair = ((CssPair) value).getPair();

		color = pair.getFirst().getColorNode();
		// With no second element, width stays null, so getWidth can return null.
		if (pair.getSecond() != null)
			width = CssLength.fromValue(pair.getSecond());
	}

	/**
	 * Converts the stored node on each call.
	 */
	public final ColorValue getColorValue()
	{
		return color.toColorValue();
	}

	public final CssLength getWidth()
	{
		return width;
	}
}
