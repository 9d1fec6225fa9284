/*
 * Wraps a numeric SVG attribute as an animatable property whose base value is a Float, defaulting
 * to "0". The overridden hooks cast the untyped value to Float and hand it to protected helpers
 * that subclasses can override.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class AnimatedNumber extends SingleValueProperty
{
	public AnimatedNumber(SVGElement element, String label)
	{
		this(element, label, "0");
	}

	public AnimatedNumber(SVGElement element, String label, String initialValue)
	{
		super(element, label, initialValue);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object base, ValueGetter getter)
	{
		return newAnimatedNumber((Float)base, getter);
	}

	protected SVGAnimatedNumber newAnimatedNumber(Float value, ValueGetter<Float, Float> getter)
	{
		return new SVGAnimatedNumber(value, getter);
	}

	/**
	 * Unlike the length property, this replaces the base value through setBaseVal rather than
	 * mutating an existing object.
	 */
	protected void setBaseValue(Float value)
	{
		((SVGAnimatedNumber)getAnimatedValue()).setBaseVal(value);
	}

	@Override
	protected void applyBaseValue(Object value)
	{
		setBaseValue((Float)value);
	}
}
