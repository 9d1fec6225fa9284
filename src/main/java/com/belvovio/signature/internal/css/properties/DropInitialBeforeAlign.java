/*
 * Supplies drop-initial-before-align to the InitialKeywordParser base: its name, its
 * CssPropertyName constant and a static table of thirteen keyword spellings mapped to
 * StyleConstants values. The table holds the same twelve keys as DropInitialAfterAlign plus
 * caps-height.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DropInitialBeforeAlign extends InitialKeywordParser
{
	/**
	 * Static and built once at class load; getLookup hands out this same instance on each call.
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
		// caps-height is the one key here that the DropInitialAfterAlign table lacks, so it maps
		// only for this property.
		values.put( "caps-height", StyleConstants.capsHeightKeyword );
	}
	
	@Override
	public String getName()
	{
		return "drop-initial-before-align";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DropInitialBeforeAlign;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
