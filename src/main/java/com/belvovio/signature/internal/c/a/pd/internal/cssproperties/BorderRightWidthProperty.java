/*
 * Parses and resolves border-right-width. The words thin, medium and thick come from a shared
 * static map, and other input goes through the identifier-or-unit conversion of the superclass.
 * convert then rejects primitive type 2 and negative dimensions. At resolution, the computed
 * border-right-style decides first: none or hidden forces the width to zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.PredefinedValues;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class BorderRightWidthProperty extends IdentOrUnitConverter
{
	/**
	 * One map is shared by every instance and filled once in the static block. getKeywords hands
	 * it out.
	 */
	private static ValueMap<CSSValue> widthKeywords = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		widthKeywords.put("thin",PredefinedValues.THIN);
		widthKeywords.put("medium", PredefinedValues.MEDIUM);
		widthKeywords.put("thick", PredefinedValues.THICK);
	}

	@Override
	public String getCssName()
	{
		return "border-right-width";
	}

	@Override
	public PropertyId getValueType()
	{
		return PropertyId.BORDER_RIGHT_WIDTH;
	}

	@Override
	public boolean isList()
	{
		return false;
	}

	@Override
	public CSSValue getInitialValue()
	{
		return PredefinedValues.MEDIUM;
	}

	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return widthKeywords;
	}

	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// The superclass performs the keyword or unit conversion, and the checks below only
		// inspect its result.
		CSSValue primitiveValue = super.convert(value, resolver);

		if (primitiveValue.getCSSValueType() == 1)
		{
			// A primitive value of type 2 is rejected, with the value's CSS text carried in the
			// error.
			if (((CSSPrimitiveValue) primitiveValue).getPrimitiveType() == 2) { throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText()); }
		}

		// When asType gives null, the value is not an AbstractPrimitiveValue and skips the sign
		// check.
		AbstractPrimitiveValue sampleValue = TypeConverter.asType(primitiveValue, AbstractPrimitiveValue.class);

		if (sampleValue != null)
		{
			// Only dimension values are checked, each read in its own unit. -1px throws, while 0px
			// passes because the test is strictly below zero.
			if ((TypeConverter.isInstanceOf(sampleValue, IntDimensionValue.class) || TypeConverter.isInstanceOf(sampleValue, DimensionValue.class))
				&& sampleValue.getFloatValue(sampleValue.getPrimitiveType()) < 0) { throw CssErrors.invalidPropertyValue(sampleValue.getCSSText()); }
		}

		return primitiveValue;
	}

	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String propertyName, ComputedStyle parentStyle, CSSValue value, int mode)
	{
		// The style is computed before the width is resolved, so a declared 5px still yields zero
		// when border-right-style is none.
		CSSValue computed = resolver.computeValue(element, propertyName, resolver.getPropertyIndexFor(PropertyId.BORDER_RIGHT_STYLE));

		if (CSSValue.op_Equality(PredefinedValues.NONE, computed) || CSSValue.op_Equality(PredefinedValues.HIDDEN, computed))
		{
			return PredefinedValues.ZERO;
		}

		// Any other style resolves the declared width normally.
		return super.resolveOrDefault(element, resolver, propertyName, parentStyle, value, mode);
	}
}
