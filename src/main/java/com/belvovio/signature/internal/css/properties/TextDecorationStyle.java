/*
 * Describes the text-decoration-style property as an initial-keyword parser over a static table of
 * five line-style keywords, returned by getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextDecorationStyle extends InitialKeywordParser
{
	@Override
	public String getName()
	{
		return "text-decoration-style"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_DECORATION_STYLE;
	}

	/**
	 * Shared and filled once at class load. In the shorthand, TextDecoration checks this table
	 * after the color table and before the line table.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("solid", StyleConstants.SOLID_KEYWORD); //$NON-NLS-1$
		values.put("double", StyleConstants.DOUBLE_KEYWORD); //$NON-NLS-1$
		values.put("dotted", StyleConstants.DOTTED_KEYWORD); //$NON-NLS-1$
		values.put("dashed", StyleConstants.DASHED_KEYWORD); //$NON-NLS-1$
		values.put("wavy", StyleConstants.WAVY_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
