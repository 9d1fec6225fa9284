/*
 * Holds a number and a unit code, and passes that unit to the base as its value type. It prints
 * the number, formatted for StyleEngine.defaultLocale, followed by the unit's suffix. Of the typed
 * readers only getFloatValue is supported, and setCssText throws.
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.utils.FloatHelper;

public class LengthValue extends AbstractValue {

    private final float value;

    private final short unit;

    /**
     * The array is indexed by unit - 1. For example, unit 1 gives the empty suffix, 2 gives "%", 5
     * gives "px" and 20 gives "ch", and unit 18 also gives an empty suffix.
     */
    protected static final String[] units = new String[]{
        StringFormatter.EMPTY,
        "%",
        "em",
        "ex",
        "px",
        "cm",
        "mm",
        "in",
        "pt",
        "pc",
        "deg",
        "rad",
        "grad",
        "ms",
        "s",
        "Hz",
        "kHz",
        StringFormatter.EMPTY,
        "emr",
        "ch"
    };

    public LengthValue(float value, short unit) {
        super(unit);
        this.value = value;
        this.unit = unit;
    }

    public static LengthValue create(float value, short unit) {
        return new LengthValue(value, unit);
    }

    @Override
    public float getFloatValue(short unit) {
        // The requested unit is ignored, so the stored number comes back unconverted.
        return value;
    }

    @Override
    public String getCssText() {
        // A unit outside 1..20 throws ArrayIndexOutOfBoundsException at the array lookup.
        return StringFormatter.concat(new String[]{
            SingleHelper.formatWithFormat(value, StyleEngine.defaultLocale),
            units[unit - 1]
        });
    }

    @Override
    public void setCssText(String value) {
        throw new CssException(15);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof LengthValue)) return false;
        return equalsValue((CssValue) obj);
    }

    @Override
    protected boolean equalsValue(CssValue obj) {
        LengthValue lengthValue = (LengthValue) obj;
        // Units are compared through getValueType rather than the unit field, and
        // SingleHelper.isEqual decides whether the floats are equal.
        return getValueType() == lengthValue.getValueType() && SingleHelper.isEqual(value, lengthValue.value);
    }

    @Override
    public int hashCode() {
        // By Java precedence this reads as (bits ^ (unit << 16)) | super.hashCode().
        return FloatHelper.floatToBits(value) ^ unit << 16 | super.hashCode();
    }
}
