/*
 * Describes the text-combine-upright property as a dictionary converter over a static two-entry
 * table mapping "none" and "all" to shared constants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class TextCombineUpright extends DictionaryConverter
{
	@Override
	public String getName()
	{
		return "text-combine-upright"; //$NON-NLS-1$
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.TEXT_COMBINE_UPRIGHT;
	}

	/**
	 * Filled once at class load and shared by all instances; getLookup returns this same map.
	 */
	private static StringMap<Element2> values = new StringMap<Element2>();
	static
	{
		values.put("none", StyleConstants.NONE_KEYWORD); //$NON-NLS-1$
		values.put("all", StyleConstants.ALL_KEYWORD); //$NON-NLS-1$
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return values;
	}
}
