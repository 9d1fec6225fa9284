/*
 * Exposes a string attribute as an SVGAnimatedString. parseValue builds the animated value through
 * the base class's toProperty, substituting the default text for null. The typed setters write the
 * base value into the SVGAnimatedString already held.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedString;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class StringAttribute extends SingleValueProperty
{
	public StringAttribute(SVGElement element, String attributeName) {
		// Without an explicit default, the attribute text defaults to the empty string.
		this(element, attributeName, StringHelper.EMPTY);
	}

	public StringAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	public StringAttribute(SVGElement element, String attributeName, String defaultValue, String namespaceUri) {
		// Passes flags 0 when only a namespace is given.
		this(element, attributeName, defaultValue, namespaceUri, 0);
	}

	public StringAttribute(SVGElement element, String attributeName, String defaultValue, String namespaceUri, int flags) {
		// Forwards namespaceUri and flags unchanged to SingleValueProperty.
		super(element, attributeName, defaultValue, namespaceUri, flags);
	}

	public SVGAnimatedString getAnimatedString(String newValue) {
		// Only null is replaced by the default. An empty string is kept as it is and passed to
		// toProperty.
		return (SVGAnimatedString) toProperty(newValue == null ? getDefaultValue() : newValue);
	}

	protected SVGAnimatedString createAnimatedString(String value, ValueGetter<String, String> valueGetter) {
		return new SVGAnimatedString(value, valueGetter);
	}

	/**
	 * Casts the held value, so an SVGAnimatedString must already be installed.
	 */
	protected void setBaseValue(String value) {
		((SVGAnimatedString)getValue()).setBaseVal(value);
	}

	@Override
	protected void applyBaseValue(Object newValue) {
		setBaseValue((String)newValue);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		// A non-String value throws ClassCastException; null is passed through to the constructor.
		return createAnimatedString((String)newValue, valueGetter);
	}

	@Override
	public Object parseValue(String newValue) {
		return getAnimatedString(newValue);
	}
}
