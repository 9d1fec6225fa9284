/*
 * Converter for word-break that accepts only the four keywords in keywordValues and starts at
 * normal, leaving conversion and resolution to IdentConverter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class WordBreakProperty extends IdentConverter
{
	/**
	 * Filled once in the static initialiser and shared by all instances; getKeywords returns this
	 * same map, not a copy.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("normal", CssIdentValues.Keywords.NORMAL);
		keywordValues.put("keep-all", CssIdentValues.Keywords.KEEP_ALL);
		keywordValues.put("break-all", CssIdentValues.Keywords.BREAK_ALL);
		keywordValues.put("break-word", CssIdentValues.Keywords.BREAK_WORD);
	}

	@Override
	public String getCssName()
	{
		return "word-break";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.WORD_BREAK;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public CSSValue getInitialValue()
	{
		// Matches the normal entry in keywordValues, so the initial value is one of the accepted
		// keywords.
		return CssIdentValues.Keywords.NORMAL;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}
}
