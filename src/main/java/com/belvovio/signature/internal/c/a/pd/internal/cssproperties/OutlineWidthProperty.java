/*
 * Defines outline-width as the keyword thin, medium or thick, or a unit value, with medium as the
 * initial value. Conversion delegates to the IdentOrUnitConverter base and then rejects some
 * negative values. Resolution first computes outline-style for the same element and pseudo, and
 * forces the width to ZERO when that style is none or hidden.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OutlineWidthProperty extends IdentOrUnitConverter
{
	/**
	 * These three words are also what the outline shorthand uses to recognise width identifiers.
	 */
	private static ValueMap<CSSValue> widthValues = new ValueMap<CSSValue>(CSSValue.class);
	static
	{
		widthValues.put("thin", Keywords.THIN);
		widthValues.put("medium", Keywords.MEDIUM);
		widthValues.put("thick", Keywords.THICK);
	}

	@Override
	public String getCssName()
	{
		return "outline-width";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.OUTLINE_WIDTH;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public CSSValue getInitialValue()
	{
		return Keywords.MEDIUM;
	}


	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return widthValues;
	}


	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The checks below cast to CSSPrimitiveValue only after the value type is found to be 1,
		// and they skip primitive types whose low 16 bits equal 23.
		CSSValue cssValue = super.convert(value, resolver);
		// negative widths are rejected
		if (cssValue.getCSSValueType() == 1 &&
				(((CSSPrimitiveValue)cssValue).getPrimitiveType() & 0xffff) != 23 &&
				((CSSPrimitiveValue)cssValue).getFloatValue(1) < 0)
		{
			// Reached when the value, read with unit code 1, is below zero. The error carries the
			// value's CSS text.
			throw CssErrors.invalidPropertyValue(cssValue.getCSSText());
		}
		return cssValue;
	}


	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudo, ComputedStyle result,
			CSSValue value, int propIndex)
	{
		// Requires outline-style to be resolvable for the same element and pseudo before the width
		// is decided.
		CSSValue style = resolver.computeValue(element, pseudo, resolver
				.getPropertyIndexFor(PropertyId.OUTLINE_STYLE));
		// A none or hidden style gives ZERO whatever width was declared, so "outline: thick none"
		// yields zero. Other styles resolve the width through the base.
		return (CSSValue.op_Equality(Keywords.NONE, style)) ||
				(CSSValue.op_Equality(Keywords.HIDDEN, style))? Keywords.ZERO : super.resolveOrDefault(element, resolver, pseudo,
				result, value, propIndex);
	}

}
