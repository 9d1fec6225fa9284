/*
 * Parses border-top-right-radius as one or two unit values, converting each token of the chain
 * with the superclass while following getNext. Resolution pads a single value to two, so the list
 * the superclass resolves always holds two entries. The initial value is a one-element list
 * holding zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.PredefinedValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderTopRightRadiusProperty extends UnitValueConverter
{
	@Override
	public String getCssName()
	{
		return "border-top-right-radius";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_TOP_RIGHT_RADIUS;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		// A fresh list is built on each call rather than returning a shared constant.
		return new CSSValueList (new CSSValue[] { PredefinedValues.ZERO });
	}

	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		CSSValueList values = new CSSValueList();
		while (value != null)
		{
			values.add(super.convert(value, resolver));
			value = value.getNext();
		}

		// The count is checked only after every token is converted, so "1px 2px 3px" fails here
		// with the whole list's CSS text.
		if (values.getLength() > 2) { throw CssErrors.invalidPropertyValue(values.getCSSText()); }

		return values;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle parentStyle, CSSValue value, int mode)
	{
		CSSValueList values = (CSSValueList) value;
		// The incoming value must be a CSSValueList, or the cast throws. A single radius is
		// duplicated in place, so [4px] becomes [4px, 4px].
		if (values.getLength() == 1) { values.add(values.get_Item(0)); }
		return super.resolveOrDefault(element, resolver, propertyName, parentStyle, values, mode);
	}
}
