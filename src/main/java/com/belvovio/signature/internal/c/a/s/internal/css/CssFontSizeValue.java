/*
 * Stores a font size as an int converted from the node's float value; the node must be a
 * CssFloatLength, or asComplex throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Css font size value.
 */
public class CssFontSizeValue extends CssValue
{
	private final int fontSize;

	public CssFontSizeValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);
		fontSize = TypeHelper.convertToInt(asComplex().getFloatValue((short) 1), 13);
	}

	public final int getFontSize()
	{
		return fontSize;
	}
}
