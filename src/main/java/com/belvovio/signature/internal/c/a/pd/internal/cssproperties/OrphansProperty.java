/*
 * Defines the orphans property as a unit value that accepts only one token type. The token's
 * integer becomes a DimensionValue, and any other token type throws. Unset, the property takes
 * DEFAULT_INTEGER.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OrphansProperty extends UnitValueConverter
{
	@Override
	public String getCssName()
	{
		return "orphans";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.ORPHANS;
	}


	@Override
	public boolean isList()
	{
		return true;
	}


	@Override
	public CSSValue getInitialValue()
	{
		// The initial value is a shared keyword constant, not a value built by convert.
		return Keywords.DEFAULT_INTEGER;
	}


	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The switch accepts only token type 13. Any other type throws unsupportedLexicalUnit
		// carrying that type.
		switch (value.getType())
		{
			case 13:
				// The token's int is wrapped as read, with 1 passed as the second constructor
				// argument. No range check is made here.
				return new DimensionValue(value.getInt(), 1);
			default:
				throw CssErrors.unsupportedLexicalUnit(value.getType());
		}
	}

}
