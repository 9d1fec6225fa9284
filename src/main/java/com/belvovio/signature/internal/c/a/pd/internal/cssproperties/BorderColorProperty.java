/*
 * Expands the border-color shorthand into the four border-*-color longhands on a declaration. It
 * copies given values so that one, two, three or four values each end up as four, in the order
 * top, right, bottom, left.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class BorderColorProperty extends  PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "border-color";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_COLOR;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration declaration, ComponentValue cssValue, boolean important)
	{
		IGenericList<ComponentValue> values = CssValue.getValueList(cssValue);

		// More than four values are rejected before any longhand is set, by throwing the result of
		// ofType for the type of the fifth value.
		if (values.size() > 4)
		{
			throw ofType(values.get_Item(4).getType());
		}
		// expand one to three values into top, right, bottom, left
		switch (values.size())
		{
			// One value, e.g. red, becomes red red red red, so all four sides get the same color.
			case 1:
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(0));
				break;
			// Two values, e.g. red blue, become red blue red blue: bottom copies top and left
			// copies right.
			case 2:
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(1));
				break;
			// Three values a b c become a b c b, so left copies right.
			case 3:
				values.addItem(values.get_Item(1));
				break;
		}
		// The four indexes are fixed, so the list must hold at least four items by this point.
		// Each longhand keeps the shorthand's important flag.
		declaration.setProperty("border-top-color", values.get_Item(0), important);
		declaration.setProperty("border-right-color", values.get_Item(1), important);
		declaration.setProperty("border-bottom-color", values.get_Item(2), important);
		declaration.setProperty("border-left-color", values.get_Item(3), important);
	}
}
