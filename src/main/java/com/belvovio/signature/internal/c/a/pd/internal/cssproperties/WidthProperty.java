/*
 * Converter for width that accepts auto or a unit value and starts at auto. During conversion it
 * rejects unitless non-zero numbers when the document has a doctype, and it rejects negative
 * dimension values.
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
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class WidthProperty extends IdentOrUnitConverter
{
	/**
	 * Holds only auto; shared by all instances and returned by getKeywords.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("auto", CssIdentValues.Keywords.AUTO);
	}

	@Override
	public String getCssName()
	{
		return "width";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.WIDTH;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CssIdentValues.Keywords.AUTO;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}

	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// with a doctype, unitless non-zero numbers are not accepted
		if (resolver.getDocument().getDoctype() != null && (value.getType() == 13
				|| value.getType() == 14) && value.getFloat() != 0)
		{
			// For example, width: 10 throws here when a doctype is present, while width: 0 reaches
			// the inherited conversion.
			throw CssErrors.invalidPropertyValue(value.toString());
		}
		CSSValue result = super.convert(value, resolver);
		// Keyword results such as auto fail the dimension instance checks below and are returned
		// unchanged.
		AbstractPrimitiveValue v = TypeConverter.cast(result, AbstractPrimitiveValue.class);
		if (v != null && (TypeConverter.isInstance(v, IntDimensionValue.class) || TypeConverter.isInstance(v, DimensionValue.class)))
		{
			// The value is read in its own primitive type, so the sign test does not depend on the
			// unit: -5px throws with the converted value's CSS text, while 0px passes.
			if (v.getFloatValue(v.getPrimitiveType()) < 0)
			{
				throw CssErrors.invalidPropertyValue(v.getCSSText());
			}
		}
		return result;
	}

}
