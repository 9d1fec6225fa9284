/*
 * Defines marquee-speed as an InitialKeywordParser over three keywords, slow, normal and fast,
 * each mapped to its StyleConstants value. The map is static, filled once in the class initializer
 * and shared by every instance through getDictionary. getName and getLocation give the fixed
 * property name and CssPropertyName constant.
 */
package com.belvovio.signature.internal.css.properties;

public class MarqueeSpeedProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		valueMap.put("slow", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.slowKeyword);
		// This normalKeyword is the same constant WhiteSpaceProperty maps its normal keyword to.
		valueMap.put("normal", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.normalKeyword);
		valueMap.put("fast", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.fastKeyword);
	}

	@Override
	public String getName()
	{
		return "marquee-speed";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property171;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public MarqueeSpeedProperty()
	{
	}
}
