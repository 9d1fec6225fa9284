/*
 * Maps the six keywords of drop-initial-before-adjust to StyleConstants values and hands that
 * table, the property text and its CssPropertyName to the DictionaryConverter base through
 * overrides.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DropInitialBeforeAdjust extends DictionaryConverter
{
	/**
	 * A static table of six entries with no after-edge, baseline or alphabetic keys, so those
	 * spellings find no mapping here, unlike in the two align handlers.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "before-edge", StyleConstants.beforeEdgeKeyword );
		values.put( "text-before-edge", StyleConstants.textBeforeEdgeKeyword );
		values.put( "central", StyleConstants.centralKeyword );
		values.put( "middle", StyleConstants.middleKeyword );
		values.put( "hanging", StyleConstants.hangingKeyword );
		values.put( "mathematical", StyleConstants.mathematicalKeyword );
	}
	
	@Override
	public String getName()
	{
		return "drop-initial-before-adjust";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DropInitialBeforeAdjust;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
