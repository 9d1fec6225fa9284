/*
 * Declares list-style-image on top of CssGradientParser. It contributes only the none keyword,
 * which is also the default, through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.CssGradientParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class ListStyleImage extends CssGradientParser
{
	/**
	 * Holds only none; any other value this property accepts has to come from the
	 * CssGradientParser base, not from this table.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("none", CssConstants.CssValues.NONE);
	}

	@Override
	public String getName()
	{
		return "list-style-image";
	}

	@Override
	public int getKind()
	{
		return 159;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// This is the same NONE constant as the table's only entry.
		return CssConstants.CssValues.NONE;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
