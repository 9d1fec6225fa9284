/*
 * Registers float with the StringConverter base: its name, its CssPropertyName constant and a
 * static three-entry table mapping none, left and right to StyleConstants values.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.StringConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * Inside this package the simple name Float means this class, not java.lang.Float, because package
 * members shadow the implicit java.lang import.
 */
public class Float extends StringConverter
{
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "none", StyleConstants.noneKeyword );
		values.put( "left", StyleConstants.leftKeyword );
		values.put( "right", StyleConstants.rightKeyword );
	}
	
	@Override
	public String getName()
	{
		return "float";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.Float;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
