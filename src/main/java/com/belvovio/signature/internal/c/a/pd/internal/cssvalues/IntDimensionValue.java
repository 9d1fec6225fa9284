/*
 * Integer counterpart of DimensionValue: holds an int amount and a unit type, and prints the
 * number through IntParser followed by a suffix from its own UNITS table. getIntValue and
 * getFloatValue both return the stored int and ignore the requested unit. setCSSText throws, and
 * equality compares getCSSValueType and the int through IntParser.equals.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UShort;

public class IntDimensionValue extends AbstractPrimitiveValue
{
    // Unit suffixes, indexed by unit type minus one.
    protected static final String[] UNITS = { StringHelper.EMPTY,"%", "em", "ex", "px", "cm", "mm", "in", "pt", "pc", "deg", "rad",  "grad",  "ms",  "s",  "Hz",  "kHz",  StringHelper.EMPTY, "emr", "ch" };

    private int value;
    private int unitType;

    public IntDimensionValue(int value, int unitType)
    {
        super(unitType);
        this.value = value;
        this.unitType = unitType;
    }

    public static IntDimensionValue of(int value, int unitType)
    {
        return new IntDimensionValue(value, unitType);
    }

    public String getCSSText()
    {
        // The index is the low 16 bits minus one, so type 2 reads UNITS[1], "%", and 50 prints as
        // IntParser's text for 50 followed by "%". This table ends at entry 20, "ch", so only
        // types 1 through 20 fall inside it, and type 0 gives index -1.
        return StringHelper.concat(new String[] { IntParser.toString(value, StyleResolver.defaultStyleFlags), UNITS[(unitType & 0xffff) - 1] });
    }

    public void setCSSText(String cssText)
    {
        throw DomExceptions.createInvalidAccessError();
    }

    /**
     * The int widens to float unchanged; the unitType argument is not read.
     */
    public float getFloatValue(int unitType)
    {
        return value;
    }

    public int getIntValue(int unitType)
    {
        return value;
    }

    protected boolean equals(CSSValue obj)
    {
        IntDimensionValue dimensionValue = TypeConverter.tryCast(obj, IntDimensionValue.class);

        if (ObjectHelper.referenceEquals(null, dimensionValue))
        {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, dimensionValue))
        {
            return true;
        }

        return UShort.equals(getCSSValueType(), dimensionValue.getCSSValueType()) && IntParser.equals(value, dimensionValue.value);
    }
}
