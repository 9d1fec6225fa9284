/*
 * An integer number with a unit code, where the unit code is also passed up as the type code. It
 * prints the locale-formatted number followed by a unit suffix, and matches other integer values
 * on type code and number.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssIntegerNumeric extends CssValue {

    private int value;
    private short unit;
    /**
     * Looked up by unit minus 1, so unit 1 takes StringUtils.EMPTY, unit 2 takes % and unit 5
     * takes px. Displaying a unit outside 1 to 20 throws ArrayIndexOutOfBoundsException.
     */
    protected static final String[] UNITS = {
        StringUtils.EMPTY, "%", "em", "ex", "px", "cm", "mm",
        "in", "pt", "pc", "deg", "rad", "grad", "ms", "s",
        "Hz", "kHz", StringUtils.EMPTY, "emr", "ch"
    };

    public CssIntegerNumeric(int aValue, short aUnit) {
        super(aUnit);
        value = aValue;
        unit = aUnit;
    }

    @Override
    public float measure(short unit) {
        // Returns the stored number whatever unit is asked for; no conversion happens here.
        return value;
    }

    @Override
    public String getDisplay() {
        // For value 12 and unit 5, this joins the formatted 12 with px.
        return StringUtils.concat(new String[]{NumberFormatter.format(value, CssContext.DEFAULT_LOCALE), UNITS[unit - 1]});
    }

    @Override
    protected boolean matchesElement(Element2 other) {
        CssIntegerNumeric that = TypeUtils.tryCast(other, CssIntegerNumeric.class);
        if (ObjectUtil.referenceEquals(null, that)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, that)) {
            return true;
        }
        // The unit is compared through the type code, since the constructor passes the unit as
        // that code.
        return CharUtil.areEqual(this.getTypeCode(), that.getTypeCode())
            && NumberFormatter.areEqual(this.value, that.value);
    }
}
