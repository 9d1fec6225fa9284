/*
 * Defines volume as a DictionaryConverter whose keyword table maps six loudness keywords, from
 * silent through x-loud, to StyleConstants values. The map is static, populated once in the class
 * initializer, and handed out as the same object by getDictionary. All instances therefore share
 * one table, and getName and getLocation return fixed identifiers.
 */
package com.belvovio.signature.internal.css.properties;

public class VolumeProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter
{
	private static com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> valueMap =
	new com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2>();
	static
	{
		// Each of the six keywords maps to its own distinct constant. Nothing in this class reads
		// the map's insertion order.
		valueMap.put("silent", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.silentKeyword);
		valueMap.put("x-soft", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.xSoftKeyword);
		valueMap.put("soft", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.softKeyword);
		valueMap.put("medium", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.mediumKeyword);
		valueMap.put("loud", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.loudKeyword);
		valueMap.put("x-loud", com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants.xLoudKeyword);
	}

	@Override
	public String getName()
	{
		return "volume";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property282;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.cache2.StringMap<com.belvovio.signature.internal.c.a.a.g.values.Element2> getDictionary()
	{
		return valueMap;
	}

	public VolumeProperty()
	{
	}
}
