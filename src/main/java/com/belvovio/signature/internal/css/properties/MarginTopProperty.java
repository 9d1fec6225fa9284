/*
 * Defines margin-top as a DictionaryConverter whose only keyword is auto, mapped to the shared
 * autoKeyword constant. The static map is filled once when the class loads. The same map object is
 * returned to every caller of getDictionary, so any change to it would affect every
 * MarginTopProperty.
 */
package com.belvovio.signature.internal.css.properties;

public class MarginTopProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("auto", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.autoKeyword);
	}

	@Override
	public String getName()
	{
		return "margin-top";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property166;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public MarginTopProperty()
	{
	}
}
