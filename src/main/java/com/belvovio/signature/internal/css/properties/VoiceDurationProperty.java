/*
 * Defines voice-duration as a KeyedRangeConverter whose keyword table holds only auto, mapped to
 * the shared autoKeyword constant. The table is a static map filled once at class load and
 * returned directly by getDictionary, so every instance shares the same entries.
 */
package com.belvovio.signature.internal.css.properties;

public class VoiceDurationProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.KeyedRangeConverter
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
		return "voice-duration";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property275;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VoiceDurationProperty()
	{
	}
}
