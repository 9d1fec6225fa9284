/*
 * Parses and holds the SVG preserveAspectRatio attribute as an animatable property, defaulting to
 * "xMidYMid meet". Two static tables map the align and meetOrSlice keywords to the integer codes
 * that SVGPreserveAspectRatio takes. getAnimatedRatio splits the input and fills missing or
 * invalid parts from the lazily split initial value. It then looks up both keywords and wraps the
 * result with toProperty; parseValue delegates to it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.animation;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPreserveAspectRatio;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.svgproperty.SingleValueProperty;

/**
 * Animated preserveAspectRatio.
 */
public class AnimatedPreserveAspectRatio extends SingleValueProperty
{
	/**
	 * Keyword-to-code table for the align part. A keyword absent here makes getAnimatedRatio fall
	 * back to the default pair.
	 */
	public static final Dictionary2<String, Integer> ALIGN_VALUES = new Dictionary2<String, Integer>();

	public static final Dictionary2<String, Integer> MEET_OR_SLICE_VALUES;

	static
	{
		ALIGN_VALUES.addItem("none", Integer.valueOf(1));
		ALIGN_VALUES.addItem("xMinYMin", Integer.valueOf(2));
		ALIGN_VALUES.addItem("xMidYMin", Integer.valueOf(3));
		ALIGN_VALUES.addItem("xMaxYMin", Integer.valueOf(4));
		ALIGN_VALUES.addItem("xMinYMid", Integer.valueOf(5));
		ALIGN_VALUES.addItem("xMidYMid", Integer.valueOf(6));
		ALIGN_VALUES.addItem("xMaxYMid", Integer.valueOf(7));
		ALIGN_VALUES.addItem("xMinYMax", Integer.valueOf(8));
		ALIGN_VALUES.addItem("xMidYMax", Integer.valueOf(9));
		ALIGN_VALUES.addItem("xMaxYMax", Integer.valueOf(10));
		MEET_OR_SLICE_VALUES = new Dictionary2<String, Integer>();
		MEET_OR_SLICE_VALUES.addItem("meet", Integer.valueOf(1));
		MEET_OR_SLICE_VALUES.addItem("slice", Integer.valueOf(2));
	}

	/**
	 * Cached align part of the initial value, filled by splitInitialValue on first use. Null means
	 * the initial value has not been split yet.
	 */
	private String align;

	private String meetOrSlice;

	public AnimatedPreserveAspectRatio(SVGElement element)
	{
		super(element, "preserveAspectRatio", "xMidYMid meet");
	}

	@Override
	protected SVGAnimatedValue createProperty(Object base, ValueGetter getter)
	{
		return newAnimatedRatio((SVGPreserveAspectRatio)base, getter);
	}

	// The given getter is not used; the property's own converter is passed instead.
	protected SVGAnimatedPreserveAspectRatio newAnimatedRatio(
			SVGPreserveAspectRatio value,
			ValueGetter<SVGPreserveAspectRatio, SVGPreserveAspectRatio> getter)
	{
		return new SVGAnimatedPreserveAspectRatio(value, createConverter());
	}

	/**
	 * Copies align and meetOrSlice into the existing base object rather than replacing it, so the
	 * passed ratio is not stored.
	 */
	protected void setBaseRatio(SVGPreserveAspectRatio value)
	{
		((SVGAnimatedPreserveAspectRatio)getAnimatedValue()).getBaseVal().setAlign(value.getAlign());
		((SVGAnimatedPreserveAspectRatio)getAnimatedValue()).getBaseVal().setMeetOrSlice(value.getMeetOrSlice());
	}

	@Override
	protected void applyBaseValue(Object value)
	{
		setBaseRatio((SVGPreserveAspectRatio)value);
	}

	// Splits the initial value into its align and meetOrSlice parts.
	private void splitInitialValue()
	{
		String[] parts = StringHelper.split(getInitialValue(), new char[]
		{ }, (short) 1);
		// Reads indices 0 and 1, so the initial value must yield at least two parts.
		align = parts[0];
		meetOrSlice = parts[1];
	}

	private String getAlign()
	{
		if (align == null)
		{
			splitInitialValue();
		}
		return align;
	}

	private String getMeetOrSlice()
	{
		if (align == null)
		{
			splitInitialValue();
		}
		return meetOrSlice;
	}

	public SVGAnimatedPreserveAspectRatio getAnimatedRatio(String value)
	{
		String align, meetOrSlice;
		if (value == null)
		{
			align = getAlign();
			meetOrSlice = getMeetOrSlice();
		}
		else
		{
			String[] parts = StringHelper.split(value, new char[]
			{ }, (short) 1);
			// More than two parts, or none, discard the input entirely. A single part is taken as
			// align and keeps the default meetOrSlice, so "xMinYMin" becomes xMinYMin with meet.
			if (parts.length > 2 || parts.length < 1)
			{
				align = getAlign();
				meetOrSlice = getMeetOrSlice();
			}
			else if (parts.length == 1)
			{
				align = parts[0];
				meetOrSlice = getMeetOrSlice();
			}
			else
			{
				align = parts[0];
				meetOrSlice = parts[1];
			}

		}
		// Validation is all-or-nothing: if either keyword is unknown, both revert to the defaults.
		// So "xMinYMax foo" yields xMidYMid meet rather than xMinYMax meet.
		if (!(ALIGN_VALUES.containsKey(align) && MEET_OR_SLICE_VALUES.containsKey(meetOrSlice)))
		{
			align = getAlign();
			meetOrSlice = getMeetOrSlice();
		}
		// Both keys are known at this point, provided the initial value is itself valid. For the
		// default, xMidYMid gives 6 and meet gives 1.
		int intAlign = ALIGN_VALUES.get_Item(align);
		int intMeetOrSlice = MEET_OR_SLICE_VALUES.get_Item(meetOrSlice);
		return (SVGAnimatedPreserveAspectRatio)toProperty(new SVGPreserveAspectRatio(intAlign, intMeetOrSlice));
	}

	@Override
	public Object parseValue(String value)
	{
		return getAnimatedRatio(value);
	}
}
