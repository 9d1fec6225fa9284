/*
 * Declares cue-before with a keyword table holding only none, which is also its default; any other
 * parsing is left to the inherited IdentifierValueParser2.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CueBeforeProperty extends IdentifierValueParser2
{
	@Override
	public String getName()
	{
		return "cue-before";
	}

	@Override
	public int getKind()
	{
		return 89;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.NONE;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	static
	{
		// Filled once when the class loads and shared by all instances.
		keywords = new KeywordMap<CssValue>();
		keywords.put("none", CssConstants.CssValues.NONE);
	}
}
