/*
 * Declares the float property. The keywords none, left and right map to shared CssConstants
 * values, the IdentifierValueParser2 base reads them through getLookup, and none is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class CssFloat extends IdentifierValueParser2
{
	/**
	 * Static, so the three entries are stored once and shared by every instance.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("none", CssConstants.CssValues.NONE);
		keywords.put("left", CssConstants.CssValues.LEFT);
		keywords.put("right", CssConstants.CssValues.RIGHT);
	}

	@Override
	public String getName()
	{
		return "float";
	}

	@Override
	public int getKind()
	{
		return 111;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// This is the same constant as the table's none entry, so the default and an explicit none
		// compare equal by reference.
		return CssConstants.CssValues.NONE;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
