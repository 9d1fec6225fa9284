/*
 * Expands border-style into the four side longhands. It pads one, two or three values to four by
 * copying earlier entries, rejects a fifth value, then assigns entries 0 to 3 to top, right,
 * bottom and left.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.PropertyGroupConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CSSDeclaration;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderStyleProperty extends PropertyGroupConverter
{
	@Override
	public String getCssName()
	{
		return "border-style";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_STYLE;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public void applyTo(StyleResolver resolver, CSSDeclaration ruleStyle, ComponentValue value, boolean important)
	{
		IGenericList<ComponentValue> values = CssValue.detachChain(value);

		// "solid" fills all four sides. "solid dotted" gives solid top and bottom, dotted right
		// and left. "a b c" copies b to the left side. Lists of four or more are not padded.
		switch (values.size())
		{
			case 1:
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(0));
				break;

			case 2:
				values.addItem(values.get_Item(0));
				values.addItem(values.get_Item(1));
				break;

			case 3:
				values.addItem(values.get_Item(1));
				break;
		}

		// Padding happens only for one to three values, so this check can only fire on input that
		// already had five or more values.
		if (values.size() > 4) { throw invalidToken(values.get_Item(4)); }

		// Each side gets a single token through setProperty rather than a list.
		ruleStyle.setProperty("border-top-style", values.get_Item(0), important);
		ruleStyle.setProperty("border-right-style", values.get_Item(1), important);
		ruleStyle.setProperty("border-bottom-style", values.get_Item(2), important);
		ruleStyle.setProperty("border-left-style", values.get_Item(3), important);
	}
}
