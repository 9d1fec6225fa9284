/*
 * Converter for volume that accepts the keywords in keywordValues or a unit value and starts at
 * medium. After the inherited resolution, any dimension result outside 0 to 100 is replaced with
 * medium.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssIdentValues;

public class VolumeProperty extends IdentOrUnitConverter
{
	/**
	 * Static map shared by all instances, built once in the static initialiser and returned by
	 * getKeywords.
	 */
	private static ValueMap<CSSValue> keywordValues;

	static
	{
		keywordValues = new ValueMap<CSSValue>(CSSValue.class);
		keywordValues.put("silent", CssIdentValues.Keywords.SILENT);
		keywordValues.put("x-soft", CssIdentValues.Keywords.X_SOFT);
		keywordValues.put("soft", CssIdentValues.Keywords.SOFT);
		keywordValues.put("medium", CssIdentValues.Keywords.MEDIUM);
		keywordValues.put("loud", CssIdentValues.Keywords.LOUD);
		keywordValues.put("x-loud", CssIdentValues.Keywords.X_LOUD);
	}

	@Override
	public String getCssName()
	{
		return "volume";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.VOLUME;
	}

	@Override
	public boolean isList()
	{
		return true;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return CssIdentValues.Keywords.MEDIUM;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoElement,
			ComputedStyle computedStyle, CSSValue value, int offset)
	{
		// The inherited resolution runs first and only its result is checked, so keywords such as
		// loud pass through untouched.
		CSSValue result = super.resolveOrDefault(element, resolver, pseudoElement, computedStyle, value, offset);
		AbstractPrimitiveValue v = null;
		if (TypeConverter.isInstance(result, IntDimensionValue.class))
		{
			v = TypeConverter.<IntDimensionValue>cast(result, IntDimensionValue.class);
		}
		// This test runs after the IntDimensionValue one, so a result matching both is read
		// through the DimensionValue cast.
		if (TypeConverter.isInstance(result, DimensionValue.class))
		{
			v = TypeConverter.<DimensionValue>cast(result, DimensionValue.class);
		}
		if (v != null)
		{
			float volume = v.getFloatValue(1);
			// Both ends are kept: 0 and 100 stay as given, while 150 or -1 resolve to medium.
			if (volume < 0 || volume > 100)
			{
				return CssIdentValues.Keywords.MEDIUM;
			}
		}

		// Results of neither dimension type, and in-range dimensions, are returned as resolved.
		return result;
	}
}
