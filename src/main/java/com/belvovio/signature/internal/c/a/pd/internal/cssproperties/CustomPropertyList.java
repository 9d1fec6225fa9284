/*
 * Converts a chain of component values, followed through getNext, into one CSSValueList for a
 * property whose name is given at construction. Type 35 and 36 tokens become identifier values
 * through IdentifierValue, type 0 tokens are dropped, and every other token goes through the
 * inherited unit conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * List-valued property converter whose CSS name is given at construction.
 */
public class CustomPropertyList extends UnitValueConverter
{
	/**
	 * Returned unchanged by getCssName; the constructor accepts any string.
	 */
	private final String propertyName;

	public CustomPropertyList(String propertyName)
	{
		this.propertyName = propertyName;
	}

	@Override
	public String getCssName()
	{
		return propertyName;
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.CUSTOM_LIST;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return new CSSValueList();
	}

	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The walk starts from value itself, so the first token is read before any null test.
		GenericList<CSSValue> values = new GenericList<CSSValue>();

		while (true)
		{
			switch (value.getType())
			{
				case 0:
					// Leaves only the switch, so a type 0 token adds nothing and the loop moves on
					// to the next token.
					break;
				case 35:
					values.addItem(IdentifierValue.ofQuoted(value.getText()));
					break;
				case 36:
					values.addItem(IdentifierValue.ofIdentifier(value.getText()));
					break;
				default:
					values.addItem(super.convert(value, resolver));
					break;
			}

			value = value.getNext();
			if (value == null)
			{
				break;
			}
		}

		return new CSSValueList(values);
	}
}
