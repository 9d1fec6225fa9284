/*
 * Defines marquee-play-count as a DictionaryConverter whose table holds the single keyword
 * infinite, mapped to infiniteKeyword. It extends DictionaryConverter, the same base type
 * BorderLeftProperty casts the width rule to. Its static map is filled once at class load and
 * returned directly from getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

public class MarqueePlayCountProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("infinite", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.infiniteKeyword);
	}

	@Override
	public String getName()
	{
		return "marquee-play-count";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property170;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public MarqueePlayCountProperty()
	{
	}
}
