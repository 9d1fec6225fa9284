/*
 * Registers font-language-override with the NamedReferenceConverter base, supplying its name, its
 * CssPropertyName constant and a one-entry static table that maps normal to
 * StyleConstants.normalKeyword.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;
import com.belvovio.signature.internal.css.CssPropertyName;

public class FontLanguageOverride extends NamedReferenceConverter
{
	/**
	 * FontFamily shares this base but returns a null lookup and overrides convert; this handler
	 * returns a real table and keeps the inherited convert.
	 */
	private static StringMap<Element2 > values = new StringMap<Element2>();
	
	static
	{
		values.put( "normal", StyleConstants.normalKeyword );
	}
	
	@Override
	public String getName()
	{
		return "font-language-override";
	}
	
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FontLanguageOverride;
	}
	
	@Override
	public StringMap<Element2 > getLookup()
	{
		return values;
	}
}
