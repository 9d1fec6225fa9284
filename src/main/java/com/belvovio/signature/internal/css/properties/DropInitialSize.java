/*
 * Registers drop-initial-size with a DictionaryConverter base, giving its name, its
 * CssPropertyName constant and a one-entry table that maps auto to StyleConstants.autoKeyword.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DropInitialSize extends DictionaryConverter
{
	/**
	 * Holds just the one key, auto, so a lookup of any other spelling finds no entry in this
	 * table.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "auto", StyleConstants.autoKeyword );
	}
	@Override
	public String getName()
	{
		return "drop-initial-size";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.DropInitialSize;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
