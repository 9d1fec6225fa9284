/*
 * Gives the KeywordParser base what elevation needs: the property text, its CssPropertyName
 * constant, and a static table mapping five keywords (below, level, above, higher, lower) to
 * StyleConstants values.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.KeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Elevation extends KeywordParser
{
	/**
	 * Built once in the static block and shared by all instances; getLookup returns it directly.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "below", StyleConstants.belowKeyword );
		values.put( "level", StyleConstants.levelKeyword );
		values.put( "above", StyleConstants.aboveKeyword );
		values.put( "higher", StyleConstants.higherKeyword );
		values.put( "lower", StyleConstants.lowerKeyword );
	}
	
	@Override
	public String getName()
	{
		return "elevation";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.Elevation;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
