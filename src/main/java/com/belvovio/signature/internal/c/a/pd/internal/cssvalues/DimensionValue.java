/*
 * Holds a float amount with a numeric unit type and prints it as the formatted number followed by
 * a unit suffix from UNITS. The ColorValue factories build their components through of with unit
 * type 1. The value is read-only: setCSSText throws, and getFloatValue returns the stored number
 * as it is. Equality compares getPrimitiveType and the amount through FloatUtil.equals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;

public class DimensionValue extends AbstractPrimitiveValue
{
    // Unit suffixes, indexed by unit type minus one.
    protected static final String[] UNITS = { StringHelper.EMPTY,"%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad",  "grad",  "ms",  "s",  "Hz",  "kHz",  StringHelper.EMPTY, "emr", "ch", StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY,  StringHelper.EMPTY,  StringHelper.EMPTY, "dpi", "dpcm", "dppx" };

    private float value;
    /**
     * Kept alongside the type passed to the base so that getCSSText can index UNITS directly.
     */
    private int unitType;

    public DimensionValue(float value, int unitType)
    {
        super(unitType);
        this.value = value;
        this.unitType = unitType;
    }

    public static DimensionValue of(float value, int unitType)
    {
        return new DimensionValue(value, unitType);
    }

    public String getCSSText()
    {
        // Only the low 16 bits of the unit type count, minus one. Type 5 reads UNITS[4], "px", and
        // type 28 reads "dpi". Type 1 reads the empty first entry, so the number prints bare. The
        // table has 30 entries, so only types 1 through 30 fall inside it.
        return StringHelper.concat(new String[] { FloatUtil.toString(value, StyleResolver.defaultStyleFlags), UNITS[(unitType & 0xffff) - 1] });
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    /**
     * The requested unit is not read and no conversion is done.
     */
    public float getFloatValue(int unitType)
    {
        return value;
    }

    protected boolean equals(CSSValue obj)
    {
        DimensionValue dimensionValue = TypeConverter.tryCast(obj, DimensionValue.class);

        if (ObjectHelper.referenceEquals(null, dimensionValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, dimensionValue))
        {
            return true;
        }

        return UShort.equals(getPrimitiveType(), dimensionValue.getPrimitiveType()) && FloatUtil.equals(value, dimensionValue.value);
    }
}
