/*
 * Maps the break-before keywords to shared constant values. The inherited keyword parser reads the
 * table that getLookup returns. That table is built once when the class loads and is shared by
 * every instance. Auto is the default, and it is the same constant stored under "auto".
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BreakBeforeProperty extends KeywordTermParser
{
	@Override
	public String getName()
	{
		return "break-before";
	}

	@Override
	public int getKind()
	{
		return 292;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.AUTO;
	}

    /**
     * Static and filled only in the static block below, so a new keyword needs one more put there;
     * all keys are spelled in lowercase.
     */
    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	/**
	 * Runs once when the class loads, before any instance can hand the table out, so getLookup
	 * never returns it unfilled.
	 */
	static
	{
		keywords = new KeywordMap<CssValue>();
		keywords.put("auto", CssConstants.CssValues.AUTO);
		keywords.put("avoid", CssConstants.CssValues.AVOID);
		keywords.put("always", CssConstants.CssValues.ALWAYS);
		keywords.put("page", CssConstants.CssValues.PAGE);
		keywords.put("left", CssConstants.CssValues.LEFT);
		keywords.put("right", CssConstants.CssValues.RIGHT);
		keywords.put("recto", CssConstants.CssValues.RECTO);
		keywords.put("verso", CssConstants.CssValues.VERSO);
		keywords.put("column", CssConstants.CssValues.COLUMN);
		keywords.put("region", CssConstants.CssValues.REGION);
		keywords.put("avoid-page", CssConstants.CssValues.AVOID_PAGE);
		keywords.put("avoid-column", CssConstants.CssValues.AVOID_COLUMN);
		keywords.put("avoid-region", CssConstants.CssValues.AVOID_REGION);
	}
}
