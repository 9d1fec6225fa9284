/*
 * A resolution value whose unit is 28, 29 or 30, stored apart from the type code, which is 18 for
 * every instance. It prints the number with a dpi, dpcm or dppx suffix. It converts between units
 * 28 and 30 through CssUnitConverter, and matches on type code, unit and number.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.domerror.DomException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssResolution extends CssValue {

    // Indexed by unit - 28: 28 = dpi, 29 = dpcm, 30 = dppx
    protected static final String[] UNITS = {
        "dpi",
        "dpcm",
        "dppx"
    };
    private float value;
    /**
     * Kept separately because the type code passed to the parent is the same for every unit, so it
     * cannot tell units apart.
     */
    private short unit;

    public CssResolution(float value, short unit) {
        super((short) 18);
        this.value = value;
        this.unit = unit;
    }

    @Override
    public String getDisplay() {
        // Displaying a unit outside 28 to 30 throws ArrayIndexOutOfBoundsException.
        return StringUtils.concat(new String[]{FloatHelper.format(value, CssContext.DEFAULT_LOCALE), UNITS[unit - 28]});
    }

    @Override
    public float measure(short unit) {
        // Asking for the stored unit returns the value unchanged; this is the only way unit 29 can
        // be measured.
        if (unit == this.unit) {
            return value;
        }
        switch (this.unit) {
            case 28:
                switch (unit) {
                    case 30:
                        // Converting 192 from unit 28 to unit 30 divides by 96, giving 2.
                        return CssUnitConverter.pixelsToInches(value);
                }
                break;
            case 30:
                switch (unit) {
                    case 28:
                        // Converting 2 from unit 30 to unit 28 multiplies by 96, giving 192.
                        return CssUnitConverter.inchesToPixels(value);
                }
                break;
        }
        // Any other pair, such as 29 to 28, throws DomException with code 15.
        throw new DomException(15);
    }

    @Override
    protected boolean matchesElement(Element2 other) {
        CssResolution that = TypeUtils.tryCast(other, CssResolution.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // Compares the type code, the unit and the number.
        return CharUtil.areEqual(this.getTypeCode(), that.getTypeCode())
            && this.unit == that.unit
            && FloatHelper.areEqual(this.value, that.value);
    }
}
