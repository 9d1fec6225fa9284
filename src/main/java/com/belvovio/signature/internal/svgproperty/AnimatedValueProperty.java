/*
 * Turns each parsed list item into an animated-value property and pads a one-item list to two
 * entries, so ListBaseProperty.getSecond finds an entry. Subclasses supply createProperty.
 * toProperty passes it the converter from BindableProperty.createConverter, which yields read-only
 * values.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.collections.SVGListBase;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public abstract class AnimatedValueProperty<TProperty extends SVGAnimatedValue<TValue>, TValue> extends ListBaseProperty
{
	protected AnimatedValueProperty(SVGElement element, String attributeName, String fallbackValue)
	{
		super(element, attributeName, fallbackValue);
	}

	@SuppressWarnings("unchecked")
	protected TProperty toProperty(TValue value)
	{
		return (TProperty)createProperty(value, createConverter());
	}

	protected abstract TProperty createProperty(TValue value, ValueGetter<TValue, TValue> valueFactory);

	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected SVGListBase adjustList(SVGListBase list)
	{
		// A single value is duplicated so the list always holds two entries
		if (list.getLength() == 1)
		{
			// Index 0 is the only entry at this point, and the result of its deepClone, not the
			// same instance, is appended.
			list.appendItem((SVGAnimatedValue)((SVGAnimatedValue)list.get_Item(TypeConverter.castToInt32(0, 9))).deepClone());
		}
		return list;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object convertItem(Object item)
	{
		// ListBaseProperty.convertList calls this once per parsed item, in order.
		return toProperty((TValue)item);
	}
}
