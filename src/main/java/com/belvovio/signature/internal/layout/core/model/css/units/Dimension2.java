/*
 * Turns a parsed style value into a numeric dimension with a unit. The value can also be one of
 * the auto, none or infinite keywords. parse is the entry point: it first checks the keyword
 * identities and then hands any other value to fromReader, which picks the unit from the value's
 * code.
 */
package com.belvovio.signature.internal.layout.core.model.css.units;

import com.belvovio.signature.internal.layout.core.model.css.cssenum.LengthUnit;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.css.CssDimension;
import com.belvovio.signature.internal.css.value.CssValue;

/**
 * Represents a dimension (a number appended with a unit).
 *
 */
public class Dimension2 extends CssDimension
{
	/**
	 * At most one flag is set, and only by createAuto or createNone. Both are checked only when
	 * converting to text.
	 */
	private boolean isAuto;
	private boolean isNone;

	/**
	 * Creates a new dimension.
	 *
	 * @param n   The number cast to float.
	 * @param unit The unit.
	 */
	public Dimension2(float n, LengthUnit unit)
	{	super(n, unit);
	}

	@Override
	public String toString()
	{
		// Auto is tested first, so an instance with both flags set would print as auto. The
		// factories never set both.
		if (isAuto)
			return "auto";
		else if (isNone)
			return "none";
		else
			return super.toString();
	}

	/**
	 * Uses 0 with ITEM_0 so the numeric part holds no measurement. Only the flag set here makes it
	 * print as auto.
	 */
	static Dimension2 createAuto()
	{	Dimension2 fresh2 = new Dimension2(0f, LengthUnit.ITEM_0);
		fresh2.isAuto = true;
		return fresh2;
	}

	static Dimension2 createNone()
	{	Dimension2 fresh2 = new Dimension2(0f, LengthUnit.ITEM_0);
		fresh2.isNone = true;
		return fresh2;
	}

	/**
	 * For codes 2 to 10, the code itself is passed to measure, for example 7 gives measure(7) with
	 * ITEM_6. The codes from 0x0B to 0x11 and from 0x1C to 0x1E all pass 10. Any other code falls
	 * back to measure(1) with ITEM_0.
	 */
	static Dimension2 fromReader(CssValue reader)
	{
		switch (reader.getCode())
		{
			case 0x02: return new Dimension2(reader.measure((short) 2), LengthUnit.ITEM_1);
			case 0x03: return new Dimension2(reader.measure((short) 3), LengthUnit.ITEM_2);
			case 0x04: return new Dimension2(reader.measure((short) 4), LengthUnit.ITEM_3);
			case 0x05: return new Dimension2(reader.measure((short) 5), LengthUnit.ITEM_4);
			case 0x06: return new Dimension2(reader.measure((short) 6), LengthUnit.ITEM_5);
			case 0x07: return new Dimension2(reader.measure((short) 7), LengthUnit.ITEM_6);
			case 0x08: return new Dimension2(reader.measure((short) 8), LengthUnit.ITEM_7);
			case 0x09: return new Dimension2(reader.measure((short) 9), LengthUnit.ITEM_8);
			case 0x0A: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_9);
			case 0x0B: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_10);
			case 0x0C: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_11);
			case 0x0D: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_12);
			case 0x0E: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_13);
			case 0x0F: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_14);
			case 0x10: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_15);
			case 0x11: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_16);
			case 0x1C: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_17);
			case 0x1D: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_18);
			case 0x1E: return new Dimension2(reader.measure((short) 10), LengthUnit.ITEM_19);
			default  : return new Dimension2(reader.measure((short) 1), LengthUnit.ITEM_0);
		}
	}

	/**
	 * Throws ClassCastException if the value is not a ShortValue, and again in fromReader if it is
	 * not a CssValue.
	 */
	public static Dimension2 parse(Element2 value)
	{	ShortValue pV;
		switch (((ShortValue) value).getCode())
		{
			case 0x17:
				     // These are == comparisons against shared instances, so only those exact
				     // objects match. An equal but separate keyword object falls through to
				     // fromReader.
				     if (StyleConstants.autoKeyword == (pV = (ShortValue) value))
		              return createAuto();
				else if (StyleConstants.infiniteKeyword == pV)
		              return new Dimension2(Float.POSITIVE_INFINITY, LengthUnit.ITEM_0);
		         else if (StyleConstants.noneKeyword == pV)
		              return createNone();
			     else break;
		}

		return fromReader((CssValue) value);
	}
}
