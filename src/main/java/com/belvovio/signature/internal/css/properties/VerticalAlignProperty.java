/*
 * Defines vertical-align as a DictionaryConverter with a table of eight positional keywords, each
 * mapped to its own StyleConstants value. The map is static and filled once in the class
 * initializer. getDictionary returns it directly, so every instance, and every caller that reads
 * the dictionary, sees the same entries.
 */
package com.belvovio.signature.internal.css.properties;

public class VerticalAlignProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		// All keys are plain lower-case keyword strings. Keywords absent from this table get no
		// entry here.
		valueMap.put("baseline", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.baselineKeyword);
		valueMap.put("sub", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.subKeyword);
		valueMap.put("super", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.superKeyword);
		valueMap.put("top", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.topKeyword);
		// text-top and text-bottom are separate keys with their own constants, independent of the
		// top and bottom entries; a lookup of text-top never yields topKeyword.
		valueMap.put("text-top", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.textTopKeyword);
		valueMap.put("middle", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.middleKeyword);
		valueMap.put("bottom", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.bottomKeyword);
		// This is the last of the eight entries. After this the table is not modified anywhere in
		// this class.
		valueMap.put("text-bottom", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.textBottomKeyword);
	}

	@Override
	public String getName()
	{
		return "vertical-align";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property272;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VerticalAlignProperty()
	{
	}
}
