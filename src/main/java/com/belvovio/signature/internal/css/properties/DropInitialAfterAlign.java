/*
 * Handles drop-initial-after-align by extending InitialKeywordParser and overriding three methods:
 * the property text, the matching CssPropertyName, and a static keyword table. The table holds
 * twelve spellings, including use-script, and maps each to a StyleConstants keyword value; any
 * further parsing behaviour comes from the base class.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DropInitialAfterAlign extends InitialKeywordParser
{
	/**
	 * Filled once by the static block at class initialization and shared by all instances, so it
	 * is complete before any instance can call getLookup.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "baseline", StyleConstants.baselineKeyword );
		values.put( "use-script", StyleConstants.useScriptKeyword );
		values.put( "before-edge", StyleConstants.beforeEdgeKeyword );
		values.put( "text-before-edge", StyleConstants.textBeforeEdgeKeyword );
		values.put( "after-edge", StyleConstants.afterEdgeKeyword );
		values.put( "text-after-edge", StyleConstants.textAfterEdgeKeyword );
		values.put( "central", StyleConstants.centralKeyword );
		values.put( "middle", StyleConstants.middleKeyword );
		values.put( "ideographic", StyleConstants.ideographicKeyword );
		values.put( "alphabetic", StyleConstants.alphabeticKeyword );
		values.put( "hanging", StyleConstants.hangingKeyword );
		values.put( "mathematical", StyleConstants.mathematicalKeyword );
	}
	
	@Override
	public String getName()
	{
		return "drop-initial-after-align";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DropInitialAfterAlign;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
