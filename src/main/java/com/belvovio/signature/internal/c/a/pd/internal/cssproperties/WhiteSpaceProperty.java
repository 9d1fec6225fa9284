/*
 * Converter for white-space that accepts only the five keywords in keywordValues and starts at
 * normal. An inherit result from conversion is turned into normal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class WhiteSpaceProperty extends IdentConverter
{
	/**
	 * Built once in the static initialiser and shared by every instance through getKeywords.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("normal", CssIdentValues.Keywords.NORMAL);
		keywordValues.put("pre", CssIdentValues.Keywords.PRE);
		keywordValues.put("nowrap", CssIdentValues.Keywords.NOWRAP);
		keywordValues.put("pre-wrap", CssIdentValues.Keywords.PRE_WRAP);
		keywordValues.put("pre-line", CssIdentValues.Keywords.PRE_LINE);
	}

	@Override
	public String getCssName()
	{
		return "white-space";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.WHITE_SPACE;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CssIdentValues.Keywords.NORMAL;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}

	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The inherited keyword conversion runs first; its result is then compared against the
		// shared INHERIT keyword.
		CSSValue result = super.convert(value, resolver);
		if (CSSValue.op_Equality(result, CssIdentValues.Keywords.INHERIT))
		{
			// A declared inherit therefore stores normal at this step instead of the parent's
			// value; any other converted keyword is returned as is.
			return getInitialValue();
		}
		return result;
	}
}
