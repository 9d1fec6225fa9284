/*
 * Defines marquee-direction as an InitialKeywordParser with the keywords forward and reverse, each
 * mapped to a StyleConstants value. The keyword map is static and populated in the class
 * initializer, so all instances share it. getDictionary returns that map itself rather than
 * building a new one, and getName and getLocation return constants.
 */
package com.belvovio.signature.internal.css.properties;

public class MarqueeDirectionProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("forward", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.forwardKeyword);
		valueMap.put("reverse", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.reverseKeyword);
	}

	@Override
	public String getName()
	{
		return "marquee-direction";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property168;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public MarqueeDirectionProperty()
	{
	}
}
