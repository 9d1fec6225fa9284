/*
 * Defines the background-attachment property as an InitialKeywordParser subclass whose keyword
 * table maps fixed and scroll to shared StyleConstants values. The table is a static map filled
 * once in the class initializer. getDictionary returns that same map to every caller, so all
 * instances share it, while getName and getLocation return fixed identifiers.
 */
package com.belvovio.signature.internal.css.properties;

public class BackgroundAttachmentProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("fixed", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.fixedKeyword);
		valueMap.put("scroll", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.scrollKeyword);
	}

	@Override
	public String getName()
	{
		return "background-attachment";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property18;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public BackgroundAttachmentProperty()
	{
	}
}
