/*
 * Converter for vertical-align that accepts the keywords in keywordValues or a unit value and
 * starts at baseline. At resolution it forces baseline on a floated first-letter pseudo-element
 * and otherwise defers to the inherited resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class VerticalAlignProperty extends IdentOrUnitConverter
{
	/**
	 * Shared by all instances and filled once in the static initialiser; getKeywords returns this
	 * same map.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("baseline", CssIdentValues.Keywords.BASELINE);
		keywordValues.put("sub", CssIdentValues.Keywords.SUB);
		keywordValues.put("super", CssIdentValues.Keywords.SUPER);
		keywordValues.put("top", CssIdentValues.Keywords.TOP);
		keywordValues.put("text-top", CssIdentValues.Keywords.TEXT_TOP);
		keywordValues.put("middle", CssIdentValues.Keywords.MIDDLE);
		keywordValues.put("bottom", CssIdentValues.Keywords.BOTTOM);
		keywordValues.put("text-bottom", CssIdentValues.Keywords.TEXT_BOTTOM);
	}

	@Override
	public String getCssName()
	{
		return "vertical-align";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.VERTICAL_ALIGN;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CssIdentValues.Keywords.BASELINE;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoElement,
			ComputedStyle computedStyle, CSSValue value, int offset)
	{
		// The computed float is fetched for the same element and pseudo-element on every call,
		// before the pseudo-element test, even when the result goes unused.
		CSSValue floatComputedStyle = resolver.computeValue(element, pseudoElement, resolver.getPropertyIndexFor(PropertyId.FLOAT));
		// Only the first-letter pseudo-element is affected, and only when its computed float is
		// anything other than none; a null or empty pseudo-element falls through at once.
		if (!StringHelper.isNullOrEmpty(pseudoElement) && StringHelper.equals(pseudoElement, "first-letter")
				&& CSSValue.op_Inequality(floatComputedStyle, CssIdentValues.Keywords.NONE))
		{
			return getInitialValue();
		}

		// Every other case, including first-letter with float none, uses the inherited resolution
		// unchanged.
		return super.resolveOrDefault(element, resolver, pseudoElement, computedStyle, value, offset);
	}
}
