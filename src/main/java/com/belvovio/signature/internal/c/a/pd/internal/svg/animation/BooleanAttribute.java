/*
 * Exposes a boolean attribute of an SVG element as an SVGAnimatedBoolean. It plugs into
 * SingleValueProperty through createProperty and applyBaseValue, which cast the untyped values
 * they receive to Boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedBoolean;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class BooleanAttribute extends SingleValueProperty
{
	public BooleanAttribute(SVGElement element, String attributeName) {
		// Without an explicit default, the attribute falls back to "true".
		this(element, attributeName, "true");
	}

	public BooleanAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	protected SVGAnimatedBoolean createAnimatedBoolean(Boolean value, ValueGetter<Boolean, Boolean> valueGetter) {
		return new SVGAnimatedBoolean(value, valueGetter);
	}

	/**
	 * Casts the held value, so it works only after createProperty has installed an
	 * SVGAnimatedBoolean.
	 */
	protected void setBaseValue(Boolean value) {
		((SVGAnimatedBoolean)getValue()).setBaseVal(value);
	}

	@Override
	protected void applyBaseValue(Object newValue) {
		// Throws ClassCastException for any non-Boolean value; null passes through to
		// setBaseValue.
		setBaseValue((Boolean)newValue);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		// The ValueGetter is passed on raw; its type arguments are not checked here.
		return createAnimatedBoolean((Boolean)newValue, valueGetter);
	}
}
