/*
 * Defines voice-balance as a DictionaryConverter whose keyword table holds five direction
 * keywords, each mapped to a StyleConstants value. The map is static, filled once in the class
 * initializer, and returned as the same object by getDictionary to every instance and caller.
 */
package com.belvovio.signature.internal.css.properties;

public class VoiceBalanceProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		// left and right are separate entries from leftwards and rightwards, and each keyword maps
		// to its own constant; center sits between them in the table.
		valueMap.put("left", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.leftKeyword);
		valueMap.put("center", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.centerKeyword);
		valueMap.put("right", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.rightKeyword);
		valueMap.put("leftwards", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.leftwardsKeyword);
		// This is the last of the five entries, so the table ends up with exactly five keys after
		// class initialization.
		valueMap.put("rightwards", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.rightwardsKeyword);
	}

	@Override
	public String getName()
	{
		return "voice-balance";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property274;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VoiceBalanceProperty()
	{
	}
}
