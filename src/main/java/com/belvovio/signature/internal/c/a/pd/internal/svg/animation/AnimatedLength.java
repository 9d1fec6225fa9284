/*
 * Wraps an SVG length attribute as an animatable property, with an optional rule that keeps it
 * from going negative. The overridden hooks cast the untyped base value to SVGLength and pass it
 * to protected helpers that subclasses can replace. parseValue routes through getAnimatedLength,
 * which sets a negative base value to zero when the flag is on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

public class AnimatedLength extends SingleValueProperty
{
	/**
	 * When true, a parsed value below zero has its base value set to 0 instead of being kept.
	 */
	private boolean nonNegative;

	/**
	 * The two-argument form passes unit 1, while the other forms without a unit argument pass 0.
	 * Clamping stays off unless a boolean is given.
	 */
	public AnimatedLength(SVGElement element, String label)
	{
		this(element, label, "0", 1);
	}

	public AnimatedLength(SVGElement element, String label, int unit)
	{
		this(element, label, "0", unit);
	}

	public AnimatedLength(SVGElement element, String label, boolean nonNegative)
	{
		this(element, label, "0", nonNegative);
	}

	public AnimatedLength(SVGElement element, String label, String initialValue)
	{
		this (element, label, initialValue, false, 0);
	}

	public AnimatedLength(SVGElement element, String label, String initialValue, int defaultUnit)
	{
		this (element, label, initialValue, false, defaultUnit);
	}

	public AnimatedLength(SVGElement element, String label, String initialValue, boolean nonNegative)
	{
		this (element, label, initialValue, nonNegative, 0);
	}

	public AnimatedLength(SVGElement element, String label, String initialValue, boolean nonNegative, int defaultUnit)
	{
		super(element, label, initialValue, defaultUnit);
		this.nonNegative = nonNegative;
	}

	@Override
	protected SVGAnimatedValue createProperty(Object base, ValueGetter getter)
	{
		return newAnimatedLength((SVGLength)base, getter);
	}

	protected SVGAnimatedLength newAnimatedLength(SVGLength value, ValueGetter<SVGLength, SVGLength> getter)
	{
		return new SVGAnimatedLength(value, getter);
	}

	/**
	 * Copies the new value into the existing base length through its string form. The passed
	 * object itself is not stored, and the animated value keeps its own base instance.
	 */
	protected void setBaseLength(SVGLength value)
	{
		((SVGAnimatedLength)getAnimatedValue()).getBaseVal().setValueAsString(value.getValueAsString());
	}

	@Override
	protected void applyBaseValue(Object value)
	{
		setBaseLength((SVGLength)value);
	}

	public SVGAnimatedLength getAnimatedLength(String value)
	{
		SVGAnimatedLength temp = (SVGAnimatedLength)super.parseValue(value);
		// Clamping only touches the base value of the freshly parsed object. For example, "-5"
		// with nonNegative set yields a base value of 0, while without the flag it stays -5.
		if (nonNegative && temp.getBaseVal().getValue() < 0)
		{
			temp.getBaseVal().setValue(0);
		}
		return temp;
	}

	@Override
	public Object parseValue(String value)
	{
		return getAnimatedLength(value);
	}
}
