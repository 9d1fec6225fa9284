/*
 * Holds a resolution number with a unit code from 28 to 30, always under value type 18. It prints
 * the number, formatted for StyleEngine.defaultLocale, followed by dpi, dpcm or dppx.
 * getFloatValue converts between dpi and dppx through ResolutionConverter. Any other conversion,
 * every other typed accessor and setCssText throw CssException(15).
 */
package com.belvovio.signature.internal.common.base.impl.internal.values;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.common.base.impl.internal.errors.CssException;
import com.belvovio.signature.internal.c.a.i.internal.listener.StyleEngine;
import com.belvovio.signature.internal.array.ShortFormatter;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.utils.FloatHelper;

public class ResolutionValue extends AbstractValue {

    /**
     * Returns a representation of possible resolution units.
     */
    protected static final String[] units = new String[]{
        "dpi",
        "dpcm",
        "dppx"
    };

    private final float value;

    private final short unit;

    public ResolutionValue(float value, short unit) {
        super((short) 18);
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String getCssText() {
        // The lookup unit - 28 maps 28 to dpi, 29 to dpcm and 30 to dppx. Any other unit falls
        // outside the array and throws ArrayIndexOutOfBoundsException.
        return StringFormatter.concat(new String[]{
            SingleHelper.formatWithFormat(value, StyleEngine.defaultLocale),
            units[unit - 28]
        });
    }

    @Override
    public void setCssText(String value) {
        throw new CssException(15);
    }

    @Override
    public float getFloatValue(short unit) {
        // A matching unit returns the stored number unconverted, so a dpcm value can be read only
        // as dpcm.
        if (unit == this.unit) {
            return value;
        }
        // Only dpi and dppx convert into each other.
        switch (this.unit) {
            case 28:
                if (unit == 30) {
                    return ResolutionConverter.dpiToDppx(value);
                }
                break;
            case 30:
                if (unit == 28) {
                    return ResolutionConverter.dppxToDpi(value);
                }
                break;
            default:
                break;
        }
        // This is reached for a dpcm source, a dpcm target, or any requested code other than 28
        // and 30 when it differs from the stored unit.
        throw new CssException(15);
    }

    @Override
    protected boolean equalsValue(CssValue obj) {
        ResolutionValue rv = (ResolutionValue) obj;
        // The value type, the unit and the number must all match, and SingleHelper.isEqual
        // compares the floats.
        return ShortFormatter.isEqual(getValueType(), rv.getValueType()) && unit == rv.unit &&
            SingleHelper.isEqual(value, rv.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ResolutionValue)) return false;
        return equalsValue((ResolutionValue) obj);
    }

    @Override
    public int hashCode() {
        // Unlike LengthValue, the float bits are OR-ed with the shifted unit rather than XOR-ed.
        return FloatHelper.floatToBits(value) | unit << 16 | super.hashCode();
    }
}
