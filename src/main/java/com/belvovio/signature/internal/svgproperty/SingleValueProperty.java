/*
 * Binds an attribute to one animated-value property. Parsed values are wrapped through
 * createProperty with the read-only converter. On later attribute changes storeValue keeps the
 * cached property and passes the new base value to applyBaseValue, which does nothing here, so the
 * change takes effect only where a subclass overrides it.
 */
package com.belvovio.signature.internal.svgproperty;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;

public abstract class SingleValueProperty<TProperty extends SVGAnimatedValue<TValue>, TValue> extends ParsedValueProperty
{
	protected SingleValueProperty(SVGElement element, String attributeName, String fallbackValue)
	{
		this(element, attributeName, fallbackValue, 0);
	}

	protected SingleValueProperty(SVGElement element, String attributeName, String fallbackValue, int priority)
	{
		super(element, attributeName, fallbackValue, priority);
	}

	protected SingleValueProperty(SVGElement element, String serializedName, String attributeName, String fallbackValue,
								  int priority)
	{
		super(element, serializedName, attributeName, fallbackValue, priority);
	}

	@SuppressWarnings("unchecked")
	protected TProperty toProperty(TValue value)
	{
		return (TProperty)createProperty(value, createConverter());
	}

	protected abstract TProperty createProperty(TValue value, ValueGetter<TValue, TValue> getter);

	@SuppressWarnings("unchecked")
	protected void applyProperty(TProperty value)
	{
		// Only the base value is used; the freshly parsed wrapper is then dropped.
		applyBaseValue(value.getBaseVal());
	}

	protected void applyBaseValue(TValue baseValue)
	{
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Object wrapParsed(Object value)
	{
		// ParsedValueProperty.parseValue calls this with the raw parser result.
		return toProperty((TValue)value);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void storeValue(Object value)
	{
		// onAttributeChanged calls this with the property that parseValue has just built.
		applyProperty((TProperty)((SVGAnimatedValue<TValue>)value));
	}
}
