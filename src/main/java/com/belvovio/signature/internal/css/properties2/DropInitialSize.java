/*
 * Declares drop-initial-size, whose only keyword is auto, which is also the default. The
 * InitialValueParser base reads the one-entry table through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class DropInitialSize extends InitialValueParser
{
	/**
	 * Holds a single entry, so auto is the only keyword this table resolves.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("auto", CssConstants.CssValues.AUTO);
	}

	@Override
	public String getName()
	{
		return "drop-initial-size";
	}

	@Override
	public int getKind()
	{
		return 98;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// This is the same AUTO constant the table stores, so the default equals an explicit auto
		// by reference.
		return CssConstants.CssValues.AUTO;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
