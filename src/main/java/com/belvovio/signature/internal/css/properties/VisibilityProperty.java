/*
 * Defines visibility as an InitialKeywordParser whose keyword table maps visible, hidden and
 * collapse to their StyleConstants values. The table is a static map filled once at class load and
 * shared by all instances through getDictionary. getName and getLocation return fixed identifiers.
 */
package com.belvovio.signature.internal.css.properties;

public class VisibilityProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("visible", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.visibleKeyword);
		valueMap.put("hidden", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.hiddenKeyword);
		// The table holds exactly these three entries, so any other keyword finds no match in it.
		valueMap.put("collapse", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.collapseKeyword);
	}

	@Override
	public String getName()
	{
		return "visibility";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property273;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VisibilityProperty()
	{
	}
}
