/*
 * Exposes a numeric attribute as an SVGAnimatedNumber. parseValue turns attribute text into a
 * number through the Float parser registered with the browsing context's service provider, falling
 * back to the default text when parsing fails. The other overrides create the animated value and
 * push base values into it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.ServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.lookup.TypeKey;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.svg.valueparsers.FloatValueParser;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class FloatAttribute extends SingleValueProperty
{
	public FloatAttribute(SVGElement element, String attributeName) {
		// Without an explicit default, the attribute falls back to "0".
		this(element, attributeName, "0");
	}

	public FloatAttribute(SVGElement element, String attributeName, String defaultValue) {
		super(element, attributeName, defaultValue);
	}

	public SVGAnimatedNumber getAnimatedNumber(String newValue) {
		// Looks up the parser registered for Float. The cast throws if that service is anything
		// other than a FloatValueParser.
		FloatValueParser valueParser = (FloatValueParser)
			getBrowsingContext().getService(ServiceProvider.class).resolve(TypeKey.of(Float.class));
		float result;
		try {
			// A null input is replaced by the default text before parsing. The mode argument 2 is
			// passed through unchanged.
			result = valueParser.parseFloatWithMode(getBrowsingContext(), newValue == null ? getDefaultValue() : newValue, 2);
		} catch (RuntimeException e) {
			// Fall back to the default value when the given one cannot be parsed.
			result = valueParser.parseFloat(getBrowsingContext(), getDefaultValue());
		}

		// Builds the number directly with the base class's converter instead of going through
		// createAnimatedNumber, so overriding that factory does not affect this path.
		return new SVGAnimatedNumber(result, createConverter());
	}

	protected SVGAnimatedNumber createAnimatedNumber(Float value, ValueGetter<Float, Float> valueGetter) {
		return new SVGAnimatedNumber(value, valueGetter);
	}

	/**
	 * Casts the held value, so an SVGAnimatedNumber must already be installed.
	 */
	protected void setBaseValue(Float value) {
		((SVGAnimatedNumber)getValue()).setBaseVal(value);
	}

	@Override
	protected void applyBaseValue(Object newValue) {
		setBaseValue((Float)newValue);
	}

	@Override
	public Object parseValue(String newValue) {
		// Returns a full SVGAnimatedNumber, not a bare Float.
		return getAnimatedNumber(newValue);
	}

	@Override
	protected SVGAnimatedValue createProperty(Object newValue, ValueGetter valueGetter) {
		return createAnimatedNumber((Float)newValue, valueGetter);
	}
}
