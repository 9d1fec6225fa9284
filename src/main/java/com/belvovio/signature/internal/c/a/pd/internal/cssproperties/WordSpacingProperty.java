/*
 * Converter for word-spacing that accepts normal or a unit value and starts at normal. It rejects
 * percentages during conversion, and at resolution it maps normal to a zero DimensionValue before
 * any inherited handling.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class WordSpacingProperty extends IdentOrUnitConverter
{
	/**
	 * Holds only normal; shared by all instances and returned by getKeywords.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("normal", CssIdentValues.Keywords.NORMAL);
	}

	@Override
	public String getCssName()
	{
		return "word-spacing";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.WORD_SPACING;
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
		// The percentage check runs on the converted result, so it sees whatever value the
		// inherited keyword or unit conversion produced; the cast below relies on the value type
		// test being evaluated first.
		CSSValue result = super.convert(value, resolver);
		// primitive value (1) holding a percentage (2) is rejected
		if (result.getCSSValueType() == 1
				&& ((CSSPrimitiveValue)result).getPrimitiveType() == 2)
		{
			throw createInvalidValueException(result.getCSSText());
		}
		return result;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoElement,
			ComputedStyle computedStyle, CSSValue value, int offset)
	{
		// Only the NORMAL keyword is intercepted; lengths and other values use the inherited
		// resolution.
		if (CSSValue.op_Equality(value, CssIdentValues.Keywords.NORMAL))
		{
			// A new zero-valued DimensionValue is built on each call, so normal resolves to a
			// spacing of zero rather than a keyword.
			return new DimensionValue(0.0F, 5);
		}
		return super.resolveOrDefault(element, resolver, pseudoElement, computedStyle, value, offset);
	}
}
