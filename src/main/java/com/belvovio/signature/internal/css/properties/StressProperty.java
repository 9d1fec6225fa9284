/*
 * Defines stress as a PrimitiveConverter that narrows the inherited conversion. convert lets the
 * base class turn the term into a value, then rejects any primitive result whose unit type is not
 * 1.
 */
package com.belvovio.signature.internal.css.properties;

public class StressProperty extends com.belvovio.signature.internal.c.a.a.g.parsers.PrimitiveConverter
{
	@Override
	public String getName()
	{
		return "stress";
	}

	@Override
	public com.belvovio.signature.internal.css.CssPropertyName getLocation()
	{
		return com.belvovio.signature.internal.css.CssPropertyName.Property236;
	}

	@Override
	public com.belvovio.signature.internal.c.a.a.g.values.Element2 convert(com.belvovio.signature.internal.css.parser.TermValue value, com.belvovio.signature.internal.c.a.a.g.css.CssContext context)
	{
		com.belvovio.signature.internal.c.a.a.g.values.Element2 converted = super.convert(value, context);
		// Only results with type code 1 are cast to PrimitiveValue and checked; results with any
		// other type code are returned unchanged.
		if (converted.getTypeCode() == 1)
		{
			com.belvovio.signature.internal.vendor.html.core.styling.primitives.PrimitiveValue cssValue = (com.belvovio.signature.internal.vendor.html.core.styling.primitives.PrimitiveValue)converted;
			if (cssValue.getUnitType() != 1)
			{
				// The thrown error carries the value's display text, so a rejected value never
				// reaches the return below.
				throw com.belvovio.signature.internal.css.parser.CssErrors.invalidPropertyValue(cssValue.getDisplay());
			}
		}
		return converted;
	}

	public StressProperty()
	{
	}
}
