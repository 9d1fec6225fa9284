/*
 * Wraps a CSS node that is either a keyword, stored as its index in the VerticalAlign registry
 * looked up by name, or a length.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.css.enums.VerticalAlign;
import com.belvovio.signature.internal.typeregistry.TypeHandlerRegistry;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Css value that is either a keyword or a length.
 */
public class CssFlexValue extends CssValue
{
	private Measurement length;
	private int keyword;

	public CssFlexValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		super(value);

		// On the length branch, keyword keeps its default of 0.
		if (isAutoKeyword())
			keyword = TypeHandlerRegistry.findIndex(TypeHelper.typeOf(VerticalAlign.class), getName());
		else
			length = CssLength.fromValue(value);
	}

	/**
	 * True only when the keyword branch ran, since fromValue always returns an object.
	 */
	public final boolean isUnset()
	{
		return length == null;
	}

	public final int getKeyword()
	{
		return keyword;
	}
}
