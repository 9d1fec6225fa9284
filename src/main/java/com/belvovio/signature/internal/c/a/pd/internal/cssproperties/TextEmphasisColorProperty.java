/*
 * Handles text-emphasis-color as a color converter whose unset value follows the element's color.
 * The initial value is the INITIAL identifier. resolveOrDefault replaces that identifier, or a
 * null value, with the computed color property of the same element and pseudo-element. Any other
 * value goes to the inherited color resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextEmphasisColorProperty extends CssColorParser
{
	@Override
	public String getCssName()
	{
		return "text-emphasis-color";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.TEXT_EMPHASIS_COLOR;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue getInitialValue()
	{
		return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.INITIAL;
	}

	@Override
	public com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue resolveOrDefault(com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element element, StyleResolver resolver, String pseudo, ComputedStyle style, com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue value, int depth)
	{
		// Without an explicit value the element's color is used
		if ((value == null) || (com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue.op_Equality(com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue.INITIAL, value)))
		{
			// The color property is found by its index in the resolver and computed for this
			// element, so the result follows that element's own color rather than a fixed default.
			return resolver.computeValue(element, pseudo, resolver.getPropertyIndexFor(PropertyId.COLOR));
		}

		// An explicit value keeps the parent class's handling, with style and depth passed on
		// unchanged.
		return super.resolveOrDefault(element, resolver, pseudo, style, value, depth);
	}
}
