/*
 * Defines border-right-color, whose initial value is currentColor. When the value is null,
 * currentColor or initial, resolution takes the element's computed color property value instead of
 * resolving a color of its own.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.PredefinedValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderRightColorProperty extends CssColorParser
{
	@Override
	public String getCssName()
	{
		return "border-right-color";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_RIGHT_COLOR;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return PredefinedValues.CURRENT_COLOR;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle parentStyle, CSSValue value, int mode)
	{
		// Any other value is resolved as an ordinary color by the superclass.
		if (value != null && !CSSValue.op_Equality(PredefinedValues.CURRENT_COLOR, value) &&
			!CSSValue.op_Equality(PredefinedValues.INITIAL, value))
		{
			return super.resolveOrDefault(element, resolver, propertyName, parentStyle, value, mode);
		}

		// Null, currentColor and initial all land here. The code looks up the index of the color
		// property and has the resolver compute that property for this element.
		return resolver.computeValue(element, propertyName, resolver.getPropertyIndexFor(PropertyId.COLOR));
	}
}
