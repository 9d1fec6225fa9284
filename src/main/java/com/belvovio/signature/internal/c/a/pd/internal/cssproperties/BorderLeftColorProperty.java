/*
 * Defines the border-left-color property: its name, its id, and currentColor as its initial value.
 * It also sets how a stored value resolves: a missing value, currentColor or initial is taken from
 * the element's computed color, and anything else goes to the color parser base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderLeftColorProperty extends CssColorParser
{
	@Override
	public String getCssName()
	{
		return "border-left-color";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_LEFT_COLOR;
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
		// Null, currentColor and initial all resolve to the computed value of color, found by its
		// property index, so the left border follows the text color. Any other value is passed to
		// the inherited resolution along with the given default color.
		if (value == null || CSSValue.op_Equality(CSSKeywords.Keyword.CURRENT_COLOR, value) ||
				CSSValue.op_Equality(CSSKeywords.Keyword.INITIAL, value)
				)
		{
			return resolver.computeValue(element, cssPropertyName, resolver.getPropertyIndexFor(PropertyId.COLOR));
		}
		return super.resolveOrDefault(element, resolver, cssPropertyName, style, value, defaultColor);
	}
}
