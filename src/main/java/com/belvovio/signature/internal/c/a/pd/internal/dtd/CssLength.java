/*
 * Represents a CSS length as a float value plus a CssUnit code, with auto and inherit flags that
 * take precedence over the number. Equality and toString check those flags first: two auto
 * lengths, or two inherit lengths, are equal whatever their values, and toString returns "auto" or
 * "inherit" before it looks at the unit. Otherwise the unit code is mapped to its CssUnitSymbols
 * suffix and appended to the value. convertToEm rewrites an absolute length in place as em, and
 * copy builds a separate instance carrying all four fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Equatable;

/**
 * CSS length: a numeric value followed by its units.
 */
public class CssLength implements Equatable<CssLength>
{
	/**
	 * The value is followed directly by the unit symbol with no separator, so 12 with PX gives the
	 * value text followed by "px".
	 */
	private static final String FORMAT_PATTERN = "{0}{1}";

	/**
	 * Numerical value of Length
	 */
	private float value = -1f;

    public float getValue()
    {
        return this.value;
    }
    public void setValue(float val)
    {
        this.value = val;
    }

	/**
	 * Length Units
	 */
	private int unit;
	private boolean inherit;
	private boolean auto;

	/**
	 * An auto length stores value 0 in points. The value only matters if auto is later cleared.
	 */
	public CssLength(boolean auto)
	{
		this(0, CssUnit.PT, auto, false);
	}

	/**
	 * A bare number is taken to be in points.
	 */
	public CssLength(float value)
	{
		this(value, CssUnit.PT, false, false);
	}

	public CssLength(float value, int unit)
	{
		this(value, unit, false, false);
	}

	public CssLength(float value, int unit, boolean auto, boolean inherit)
	{
		this.value = value;
		this.unit = unit;
		this.auto = auto;
		this.inherit = inherit;
	}

	public int getUnit()
	{
		return unit;
	}

	public void setUnit(int value)
	{
		unit = value;
	}

	public boolean isInherit()
	{
		return inherit;
	}

	public void setInherit(boolean value)
	{
		inherit = value;
	}

	public boolean isAuto()
	{
		return auto;
	}

	public void setAuto(boolean value)
	{
		auto = value;
	}


	@Override
	public boolean equals(Object obj)
	{
        // The argument is converted to a CssLength first; the comparison itself is done by
        // isEqualTo.
        CssLength val = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.convert(obj, CssLength.class);
        return this.isEqualTo(val);
	}

	/**
	 * Checks run in this order: null gives false, both auto gives true, both inherit gives true,
	 * and otherwise the unit and the float value must match. Because the flags decide the result
	 * only when both sides share them, an auto 0pt length and a plain 0pt length both reach the
	 * last check and compare equal.
	 */
	public boolean isEqualTo(CssLength other)
	{
        if (ObjectHelper.referenceEquals(null, other))
            return false;

        if ((this.isAuto() && other.isAuto()))
            return true;

        if ((this.isInherit() && other.isInherit()))
            return true;

        return this.getUnit() == other.getUnit() && FloatUtil.areEqual(this.getValue(), other.getValue());
	}

	@Override
    public String toString()
    {
        // auto is tested before inherit, so a length with both flags set prints "auto".
        if (this.isAuto())
            return "auto";
        if (this.isInherit())
            return "inherit";

        String strUnit;
        switch (this.getUnit())
        {
            case CssUnit.PT:
                strUnit = CssUnitSymbols.PT;
                break;
            case CssUnit.PX:
                strUnit = CssUnitSymbols.PX;
                break;
            case CssUnit.IN:
                strUnit = CssUnitSymbols.IN;
                break;
            case CssUnit.MM:
                strUnit = CssUnitSymbols.MM;
                break;
            case CssUnit.EM:
                strUnit = CssUnitSymbols.EM;
                break;
            case CssUnit.PC:
                strUnit = CssUnitSymbols.PC;
                break;
            case CssUnit.EX:
                strUnit = CssUnitSymbols.EX;
                break;
            case CssUnit.PERCENTS:
                strUnit = CssUnitSymbols.PERCENT;
                break;
            case CssUnit.CM:
                strUnit = CssUnitSymbols.CM;
                break;
            // Reached for NONE (9) and any code outside the list, because neither has a symbol.
            default:
                throw new ArgumentOutOfRangeException2(StringHelper.format(CultureInfo2.getCurrentCulture(),
                        "The Unit is out of range: {0}", TypeConverter.box(this.getUnit())));
        }

        // Formats with the current culture, then appends the unit symbol chosen above.
        return StringHelper.format(CultureInfo2.getCurrentCulture(), CssLength.FORMAT_PATTERN, TypeConverter.box(this.getValue()), strUnit);
    }

	/**
	 * EM, EX and PERCENTS are already relative, so they are left as they are and the method
	 * returns false. Any other unit is relabelled as em, and its number is divided by emSize
	 * without first converting to a common unit. For example, 24 px with emSize 12 becomes 2 em.
	 * An emSize of 0 gives an infinite or NaN value.
	 */
	public boolean convertToEm(float emSize)
	{
		if (getUnit() == CssUnit.EM ||
				getUnit() == CssUnit.EX ||
				getUnit() == CssUnit.PERCENTS)
		{
			return false;
		}
		setUnit(CssUnit.EM);
		setValue(getValue() / emSize);
		return true;
	}

	/**
	 * The new object has the same value, unit and flags, so later setter calls on either object do
	 * not affect the other.
	 */
	public CssLength copy()
	{
		return new CssLength(value, unit, auto, inherit);
	}
}
