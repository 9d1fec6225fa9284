/*
 * Parses max-width with "none" as its only keyword, adding a sign check on top of the inherited
 * dictionary conversion. Numeric unit values below zero are rejected; any other result is returned
 * unchanged.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.value.CssIntegerNumeric;
import com.belvovio.signature.internal.css.value.CssNumeric;
import com.belvovio.signature.internal.engine.html.rendering.css.units.CssUnitValue;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class MaxWidth extends DictionaryConverter
{
	/** 
	 Dictionary with specific keywords.
	 
	*/
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("none", StyleConstants.noneKeyword);
	} 

	@Override
	public String getName()
	{
		return "max-width";
	}

	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.MAX_WIDTH;
	}

	@Override
	public StringMap<Element2> getDictionary()
	{
		return KEYWORDS;
	}

	@Override
	public Element2 convert(TermValue term, CssContext style)
	{
		Element2 item = super.convert(term, style);
		// When the converted result is not a CssUnitValue, this yields null, and that result skips
		// the sign check entirely.
		CssUnitValue value = TypeUtils.as(item, CssUnitValue.class);

		// negative widths are rejected
		if (value != null && (TypeUtils.is(value, CssIntegerNumeric.class) || TypeUtils.is(value, CssNumeric.class)))
		{
			// The value is measured in its own unit type, so no unit conversion takes part. The
			// test is strictly below zero: 0 passes, while a value measuring -5 throws
			// invalidPropertyValue carrying its CSS text.
			if (value.measure(value.getUnitType()) < 0.0F)
			{
				throw CssErrors.invalidPropertyValue(value.getCssText());
			}
		}

		return item;
	}
}
