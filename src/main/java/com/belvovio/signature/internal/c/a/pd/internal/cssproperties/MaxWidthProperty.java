/*
 * Defines max-width as either the keyword none or a unit value. Conversion runs through the
 * IdentOrUnitConverter base with this class's keyword map, then adds a check that rejects negative
 * dimensions. Unset, the property is none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class MaxWidthProperty extends IdentOrUnitConverter
{
	/**
	 * Holds only none, so any other identifier is not a keyword for this property.
	 */
	private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);
	static
	{
		keywordValues.put("none", Keywords.NONE);
	}

	@Override
	public String getCssName()
	{
		return "max-width";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.MAX_WIDTH;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public CSSValue getInitialValue()
	{
		return Keywords.NONE;
	}


	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}


	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The base converter turns the token into a keyword or a unit value; this override only
		// range-checks its result.
		CSSValue cssValue = super.convert(value, resolver);
		AbstractPrimitiveValue primitiveValue = TypeConverter.as(cssValue, AbstractPrimitiveValue.class);
		// Only IntDimensionValue or DimensionValue results are tested, and each is read in its own
		// primitive type, so the sign test needs no unit conversion. For example, -5px reads as
		// -5, which is below zero and throws with the value's CSS text. Zero passes, and other
		// value kinds are returned unchanged.
		if (primitiveValue != null &&
				(TypeConverter.isInstance(primitiveValue, IntDimensionValue.class) ||
						TypeConverter.isInstance(primitiveValue, DimensionValue.class)) &&
				primitiveValue.getFloatValue(primitiveValue.getPrimitiveType()) < 0)
		{
			throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
		}
		return cssValue;
	}
}
