/*
 * A float number with a unit code that also serves as its type code; CssColor builds its
 * components through create. Display joins the locale-formatted number with a suffix from UNITS.
 * Matching compares the type code and then the number through FloatHelper.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssNumeric extends CssValue {

    /**
     * Indexed by unit minus 1, the same layout as in CssIntegerNumeric, so unit 1, which CssColor
     * uses, takes StringUtils.EMPTY. Displaying a unit outside 1 to 20 throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static final String[] UNITS = {
        StringUtils.EMPTY, "%", "em", "ex", "px", "cm", "mm",
        "in", "pt", "pc", "deg", "rad", "grad", "ms", "s",
        "Hz", "kHz", StringUtils.EMPTY, "emr", "ch"
    };
    private float value;
    private short unit;

    public CssNumeric(float value, short unit) {
        super(unit);
        this.value = value;
        this.unit = unit;
    }

    public static CssNumeric create(float value, short unit) {
        return new CssNumeric(value, unit);
    }

    @Override
    public float measure(short unit) {
        // The requested unit is ignored and the stored number is returned as is.
        return value;
    }

    @Override
    public String getDisplay() {
        return StringUtils.concat(new String[]{FloatHelper.format(value, CssContext.DEFAULT_LOCALE), UNITS[unit - 1]});
    }

    @Override
    protected boolean matchesElement(Element2 other) {
        CssNumeric that = TypeUtils.tryCast(other, CssNumeric.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // Two values with equal numbers but different unit codes do not match, since the unit code
        // is the type code.
        return CharUtil.areEqual(this.getTypeCode(), that.getTypeCode())
            && FloatHelper.areEqual(this.value, that.value);
    }
}
