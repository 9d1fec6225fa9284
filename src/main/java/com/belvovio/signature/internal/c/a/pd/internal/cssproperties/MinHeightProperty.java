/*
 * Defines min-height as the keyword auto or a unit value. Conversion delegates to the
 * IdentOrUnitConverter base and rejects negative dimensions. When the value is resolved, auto
 * survives only under a flex or inline-flex parent and otherwise becomes the zero keyword. Values
 * other than auto follow the base resolution.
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
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSConstants.Keywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class MinHeightProperty extends IdentOrUnitConverter
{
	/**
	 * The only keyword is auto, which is also the initial value, so an unset property takes the
	 * resolution path for auto.
	 */
	private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

	static
	{
		keywordValues.put("auto", Keywords.AUTO);
	}

	@Override
	public String getCssName()
	{
		return "min-height";
	}


	@Override
	public PropertyId getValueType()
	{
		return PropertyId.MIN_HEIGHT;
	}


	@Override
	public boolean isList()
	{
		return false;
	}


	@Override
	public CSSValue getInitialValue()
	{
		return Keywords.AUTO;
	}


	@Override
	public ValueMap<CSSValue> getKeywords()
	{
		return keywordValues;
	}


	@Override
	public CSSValue convert(ComponentValue value, StyleResolver resolver)
	{
		// Same check as for max-width. A dimension read in its own unit below zero, such as -1em,
		// throws invalidPropertyValue, while keywords and other value kinds pass through.
		CSSValue cssValue = super.convert(value, resolver);
		AbstractPrimitiveValue primitiveValue = TypeConverter.as(cssValue, AbstractPrimitiveValue.class);
		if (primitiveValue != null &&
				(TypeConverter.isInstance(primitiveValue, IntDimensionValue.class) ||
						TypeConverter.isInstance(primitiveValue, DimensionValue.class)) &&
				primitiveValue.getFloatValue(primitiveValue.getPrimitiveType()) < 0)
			throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
		return cssValue;
	}


	/**
	 * Called with the cascaded value. Only the auto case is handled here, and every other value
	 * goes to the base implementation.
	 */
	@Override
	public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudo, ComputedStyle result,
			CSSValue value, int propIndex)
	{
		// 'auto' is kept only when the parent is a flex container; otherwise it computes to zero
		if (CSSValue.op_Equality(value, Keywords.AUTO))
		{
			// For a pseudo-element, the element passed in is the one whose display is tested; for
			// a real element, it is the parent element.
			Element parent = (pseudo == null) ? element.getParentElement() : element;
			// A real element with no parent element, such as the root, skips the display test and
			// gets ZERO.
			if (parent != null)
			{
				int display = resolver.getPropertyIndexFor(PropertyId.DISPLAY);
				// The parent's display is computed with a null pseudo, so the parent is styled as
				// an ordinary element. For example, a parent with display: inline-flex returns
				// auto unchanged.
				CSSValue valueType = resolver.computeValue(parent, null, display);
				if (CSSValue.op_Equality(valueType, Keywords.FLEX) || CSSValue.op_Equality(valueType, Keywords.INLINE_FLEX))
				{
					return value;
				}
			}
			return Keywords.ZERO;
		}
		// Lengths and percentages are resolved by the base converter.
		return super.resolveOrDefault(element, resolver, pseudo, result, value, propIndex);
	}
}
