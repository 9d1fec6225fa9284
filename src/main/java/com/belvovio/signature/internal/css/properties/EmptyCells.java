/*
 * Defines empty-cells for the InitialKeywordParser base: its name, its CssPropertyName constant
 * and a two-entry static table mapping show and hide to their StyleConstants keywords.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class EmptyCells extends InitialKeywordParser
{
	/**
	 * Only these two keys exist, so any other spelling has no entry; getLookup returns this shared
	 * table without copying it.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "show", StyleConstants.showKeyword );
		values.put( "hide", StyleConstants.hideKeyword );
	}
	@Override
	public String getName()
	{
		return "empty-cells";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.EmptyCells;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}

}
