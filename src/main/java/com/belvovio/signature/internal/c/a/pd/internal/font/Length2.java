/*
 * Holds one absolute length as a whole number of millipoints, set at construction. The factories
 * convert a value from a named unit, return the shared ZERO for a zero input, and otherwise pass
 * the new instance through a ValueCache. Every getter reports the stored count whatever area is
 * passed. Equality and hashing use only that count, so lengths given in different units compare
 * equal when they convert to the same value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.datatypes.AreaFilter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Length2 extends Quantity {
    public static final String UNIT_PICA = "pc";
    public static final String UNIT_POINT = "pt";
    public static final String UNIT_MM = "mm";
    public static final String UNIT_CM = "cm";
    public static final String UNIT_INCH = "in";
    public static final String UNIT_MILLIPOINT = "mpt";
    private static ValueCache cache = new ValueCache();
    public static Length2 ZERO = new Length2(0d, "mpt", 1.0F);
    private int value;

    private Length2(double aValue, String units, float scale) {
        value = toMillipoints(aValue, units, scale);
    }

    /**
     * The zero test is on the raw input, so a nonzero value in an unknown unit still converts to 0
     * and becomes an instance separate from ZERO, though equal to it.
     */
    public static Length2 create(double aValue, String units, float scale) {
        if (aValue == 0d)
            return ZERO;
        return (Length2)cache.intern(new Length2(aValue, units, scale));
    }

    public static Length2 create(double aValue, String units) {
        return create(aValue, units, 1.0f);
    }

    public static Length2 create(double aValue) {
        return create(aValue, "mpt", 1.0f);
    }

    /**
     * Multiplies by the millipoints per unit: 1 pt = 1000, 1 pc = 12000, 1 in = 72000, 1 cm ≈
     * 28346.46 and 1 mm ≈ 2834.65. px uses scale * 1000, so scale acts as points per pixel, e.g.
     * 0.75 gives 750 per px. mpt is kept as is, and any other unit gives 0. For example, 2.5 mm
     * gives 7086.614…, which roundTo then turns into the stored int.
     */
    private static int toMillipoints(double aValue, String units, float scale) {
        if (StringHelper.equals("px", units)) {
            aValue *= (scale * 1000.0f);
        }
        else {
            if (StringHelper.equals("in", units)) {
                aValue *= 1800 * 40;
            }
            else {
                if (StringHelper.equals("cm", units)) {
                    aValue *= 28346.4567d;
                }
                else {
                    if (StringHelper.equals("mm", units)) {
                        aValue *= 2834.64567d;
                    }
                    else {
                        if (StringHelper.equals("pt", units)) {
                            aValue *= 1000.0d;
                        }
                        else {
                            if (StringHelper.equals("pc", units)) {
                                aValue *= 12000.0d;
                            }
                            else {
                                if (StringHelper.equals("mpt", units)) {
                                    /* empty */
                                }
                                else
                                    aValue = 0d;
                            }
                        }
                    }
                }
            }
        }
        return TypeConverter.roundTo(aValue, 14);
    }

    @Override
    public int getIntValue() {
        return value;
    }

    @Override
    public int getIntValue(AreaFilter area) {
        return value;
    }

    /**
     * Returns the int count widened, so no fractional millipoints are ever returned.
     */
    @Override
    public double getDoubleValue() {
        return value;
    }

    @Override
    public double getDoubleValue(AreaFilter area) {
        return value;
    }

    @Override
    public boolean isAbsolute() {
        return true;
    }

    @Override
    public String toString() {
        // Always prints in millipoints whatever unit created the length, e.g. a stored 12000
        // prints as 12000mpt.
        return StringHelper.concat(new String[] {IntParser.toString(value), "mpt"});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        Length2 aLength = (Length2)TypeConverter.tryCast(obj, Length2.class);
        return (aLength != null) && (aLength.value == value);
    }

    @Override
    public int hashCode() {
        return value;
    }
}
