/*
 * Defines table-layout as an InitialKeywordParser whose keyword table maps auto and fixed to
 * shared StyleConstants values. The static map is filled once at class load and returned directly
 * by getDictionary, so all instances share it. The same autoKeyword and fixedKeyword constants are
 * also used by MarginTopProperty and BackgroundAttachmentProperty.
 */
package com.belvovio.signature.internal.css.properties;

public class TableLayoutProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("auto", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.autoKeyword);
		valueMap.put("fixed", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.fixedKeyword);
	}

	@Override
	public String getName()
	{
		return "table-layout";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property238;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public TableLayoutProperty()
	{
	}
}
