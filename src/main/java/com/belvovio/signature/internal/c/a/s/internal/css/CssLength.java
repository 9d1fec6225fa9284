/*
 * Extends Measurement with auto and none flags and builds lengths from parsed CSS nodes. fromValue
 * turns the AUTO, INFINITE and NONE keyword nodes into special lengths and sends every other node
 * to fromNumber, which maps the node's unit type to a Measurement unit code.
 */
package com.belvovio.signature.internal.c.a.s.internal.css;

import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

/**
 * Css length extended value.
 */
public class CssLength extends Measurement
{
	private boolean auto;
	private boolean none;

	public CssLength(float value, int units)
	{
		super(value, units);
	}

	public final boolean isAuto()
	{
		return auto;
	}

	public final boolean isNone()
	{
		return none;
	}

	/**
	 * Flagged lengths print as their keyword, because their stored number is 0.
	 */
	@Override
	public String toString()
	{
		if (isAuto())
			return "auto";

		if (isNone())
			return "none";

		return super.toString();
	}

	/**
	 * Built with value 0 and unit 0, so only the flag tells it apart from a plain zero length.
	 */
	public static CssLength createAuto()
	{
		CssLength length = new CssLength(0, 0);
		length.auto = true;
		return length;
	}

	public static CssLength createNone()
	{
		CssLength length = new CssLength(0, 0);
		length.none = true;
		return length;
	}

	/**
	 * Unit types 2 through 17 map to the unit code one lower, and types 26 to 28 map to 17 to 19.
	 * For example, type 5 yields unit 4 and type 26 yields unit 17. Any other type falls to the
	 * default with unit 0.
	 */
	public static CssLength fromNumber(com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue value)
	{
		switch (value.getUnitType())
		{
			case 2:
				return new CssLength(value.getFloatValue((short) 2), 1);
			case 3:
				return new CssLength(value.getFloatValue((short) 3), 2);
			case 4:
				return new CssLength(value.getFloatValue((short) 4), 3);
			case 5:
				return new CssLength(value.getFloatValue((short) 5), 4);
			case 6:
				return new CssLength(value.getFloatValue((short) 6), 5);
			case 7:
				return new CssLength(value.getFloatValue((short) 7), 6);
			case 8:
				return new CssLength(value.getFloatValue((short) 8), 7);
			case 9:
				return new CssLength(value.getFloatValue((short) 9), 8);
			case 10:
				return new CssLength(value.getFloatValue((short) 10), 9);
			case 11:
				return new CssLength(value.getFloatValue((short) 10), 10);
			case 12:
				return new CssLength(value.getFloatValue((short) 10), 11);
			case 13:
				return new CssLength(value.getFloatValue((short) 10), 12);
			case 14:
				return new CssLength(value.getFloatValue((short) 10), 13);
			case 15:
				return new CssLength(value.getFloatValue((short) 10), 14);
			case 16:
				return new CssLength(value.getFloatValue((short) 10), 15);
			case 17:
				return new CssLength(value.getFloatValue((short) 10), 16);
			case 26:
				return new CssLength(value.getFloatValue((short) 10), 17);
			case 27:
				return new CssLength(value.getFloatValue((short) 10), 18);
			case 28:
				return new CssLength(value.getFloatValue((short) 10), 19);
			default:
				return new CssLength(value.getFloatValue((short) 1), 0);
		}
	}

	public static CssLength fromValue(com.belvovio.signature.internal.c.a.s.internal.geometry4.CssNode value)
	{
		// The node must be a StringNode. A node of primitive type 21 that is none of the three
		// constants breaks out of the switch and reaches fromNumber like any number.
		switch (((StringNode) value).getPrimitiveType())
		{
			case 21:
				if (CssValues.AUTO == value)
					return createAuto();
				if (CssValues.INFINITE == value)
					return new CssLength(Float.POSITIVE_INFINITY, 0);
				if (CssValues.NONE == value)
					return createNone();
				break;
		}

		return fromNumber((com.belvovio.signature.internal.c.a.s.internal.primitives.CssNumericValue) value);
	}
}
