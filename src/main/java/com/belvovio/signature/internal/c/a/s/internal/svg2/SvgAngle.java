/*
 * Holds an angle as a float value plus an integer unit code from 0 to 4. parse reads the number up
 * to the last digit and picks the unit from the suffix's index in UNIT_NAMES, with "grad" giving
 * 4. toRadians scales the value according to the unit, and toString writes it back with the
 * invariant culture.
 */
package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.svg.dom.SvgErrorException;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class SvgAngle {
    private int unit;
    private float value;

    /**
     * Index order matters: parse maps index 0 to unit 4, 1 to 3, 2 to 2 and 3 to 1.
     */
    private static final KeywordTable UNIT_NAMES ;
    public final int getUnit() {
        return unit;
    }

    public final void setUnit(int value) {
        unit = value;
    }

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    public SvgAngle() {
    }

    /**
     * Returns def when parse throws and either the input is null or empty or
     * ParseSettings.throwOnError is set; in every other failing case the exception propagates.
     */
    public static SvgAngle parseOrDefault(String s, SvgAngle def) {
        try {
            return parse(s);
        } catch (RuntimeException ex) {
            if (StringHelper.isNullOrEmpty(s) || ParseSettings.throwOnError)
                return def;

            throw ex;
        }
    }

    /**
     * Starts at value 0 with unit 0, and returns exactly that when s holds no digit.
     */
    public static SvgAngle parse(String s) {
        SvgAngle angle = new SvgAngle();
        angle.setValue(0);
        angle.setUnit(0);
        // the numeric part ends at the last digit, the unit follows it
        int index = StringHelper.lastIndexOfAny(s, new char[]{ '0', '1', '2', '3', '4', '5','6', '7', '8', '9'});
        if (index != -1) {
            // The prefix up to and including the last digit is parsed as an integer with the
            // invariant culture. In "90grad" the last digit is at index 1, so the value is 90 and
            // the suffix is "grad".
            angle.setValue((float) Int32Helper.parseWithProvider(StringHelper.substring(s, 0, index + 0x1), CultureInfo2.getInvariantCulture()));
            // A suffix that matches no UNIT_NAMES entry throws SvgErrorException, carrying the
            // original text.
            switch (UNIT_NAMES.indexOf(StringHelper.substring(s, index + 0x1))) {
                case 0:
                    angle.setUnit(4);
                    break;
                case 1:
                    angle.setUnit(3);
                    break;
                case 2:
                    angle.setUnit(2);
                    break;
                case 3:
                    angle.setUnit(1);
                    break;
                default:
                    throw new SvgErrorException(1, "Invalid SvgAngle", s);
            }

        }

        return angle;
    }

    /**
     * Units 0, 1 and 2 return the stored value unchanged; unit 3 multiplies by 180/π and unit 4 by
     * 0.9, so 100 with unit 4 returns 90. Any other unit throws ArgumentOutOfRangeException.
     */
    public final float toRadians() {
        switch (getUnit()) {
            case 0x0:
            case 0x1:
            case 0x2:
                return getValue();
            case 0x3:
                return (float) (getValue() * 180.0F / Math.PI);
            case 0x4:
                return (float) (getValue() * 0.9);
        }

        throw new ArgumentOutOfRangeException();
    }

    @Override
    public String toString() {
        // Formats the value with the invariant culture, then appends a suffix chosen by unit; unit
        // 4 appends "grad", and units 0 and 2 add nothing.
        String returnString = SingleUtils.format(getValue(), "", CultureInfo2.getInvariantCulture());
        switch (getUnit()) {
            case 0x1:
                returnString = StringHelper.concat(returnString, "");
                break;
            case 0x3:
                returnString = StringHelper.concat(returnString, "");
                break;
            case 0x4:
                returnString = StringHelper.concat(returnString, "grad");
                break;
        }

        return returnString;
    }

    static {
        UNIT_NAMES = new KeywordTable("grad" ,  "" ,  "" ,  "");
    }
}
