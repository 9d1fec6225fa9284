/*
 * Exposes an integer attribute as an SVGAnimatedInteger. The SingleValueProperty hooks
 * createProperty and applyBaseValue cast their untyped values to Long, so callers must supply Long
 * values, not Integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedInteger;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class IntegerAttribute extends SingleValueProperty
{
	public IntegerAttribute(SVGElement element, String attributeName) {
		// Without an explicit default, the attribute falls back to "0".
		this(element, attributeName, "0");
	}

	public IntegerAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	protected SVGAnimatedInteger createAnimatedInteger(Long value, ValueGetter<Long, Long> valueGetter) {
		return new SVGAnimatedInteger(value, valueGetter);
	}

	/**
	 * Casts the held value, so it depends on createProperty having installed an
	 * SVGAnimatedInteger.
	 */
	protected void setBaseValue(Long value) {
		((SVGAnimatedInteger)getValue()).setBaseVal(value);
	}

	@Override
	protected void applyBaseValue(Object newValue) {
		// An Integer argument would throw ClassCastException here; only Long is accepted.
		setBaseValue((Long)newValue);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		return createAnimatedInteger((Long)newValue, valueGetter);
	}
}
