/*
 * Describes the fit property to an InitialKeywordParser base through overrides for the name, the
 * CssPropertyName and a static four-keyword table of fill, hidden, meet and slice, each mapped to
 * its StyleConstants value.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Fit extends InitialKeywordParser
{
	/**
	 * Shared by every Fit instance and populated once when the class loads, before getLookup can
	 * be called.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "fill", StyleConstants.fillKeyword );
		values.put( "hidden", StyleConstants.hiddenKeyword );
		values.put( "meet", StyleConstants.meetKeyword );
		values.put( "slice", StyleConstants.sliceKeyword );
	}
	@Override
	public String getName()
	{
		return "fit";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.Fit;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
