/*
 * Defines text-decoration-color with currentColor as its initial value. When a stored value is
 * missing or currentColor, it resolves to the element's computed color; otherwise it defers to the
 * color parser base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextDecorationColorProperty extends CssColorParser
{
	@Override
	public String getCssName()
	{
		return "text-decoration-color";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_DECORATION_COLOR;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CSSKeywords.Keyword.CURRENT_COLOR;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String cssPropertyName, ComputedStyle style, CSSValue value,
			int defaultColor)
	{
		// Only null and currentColor are redirected to color here; initial goes to the base
		// resolution, unlike border-left-color, which also redirects initial. Example:
		// currentColor on an element whose computed color is blue resolves to that computed blue.
		if (value == null || CSSValue.op_Equality(CSSKeywords.Keyword.CURRENT_COLOR, value))
		{
			return resolver.computeValue(element, cssPropertyName, resolver.getPropertyIndexFor(PropertyId.COLOR));
		}
		return super.resolveOrDefault(element, resolver, cssPropertyName, style, value, defaultColor);
	}
}
