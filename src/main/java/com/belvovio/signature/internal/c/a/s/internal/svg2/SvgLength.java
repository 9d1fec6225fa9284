package com.belvovio.signature.internal.c.a.s.internal.svg2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.svg.dom.SvgErrorException;
import com.belvovio.signature.internal.svgstyle.ParseSettings;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Contains information about the SVG length type.
 */
public class SvgLength {

    /**
     * The value of the length.
     */
    private float value;

    public final float getValue() {
        return value;
    }

    public final void setValue(float value) {
        this.value = value;
    }

    private int unit;

    /**
     * The unit of the length.
     */
    public final int getUnit() {
        return unit;
    }

    public final void setUnit(int value) {
        unit = value;
    }

    /**
     * Lookup table for the units.
     */
    private static final KeywordTable UNIT_KEYWORDS = new KeywordTable("%", "em", "ex",
            "px", "cm", "mm", "in", "pt", "pc", "");

    /**
     * Empty constructor. This will create the default value.
     */
    public SvgLength() {
    }

    /**
     * Creates a length with the specified value and unit.
     *
     * @param value    The value of the length.
     * @param lengthUnit The unit of the length.
     */
    public SvgLength(float value, int lengthUnit) {
        setValue(value);
        setUnit(lengthUnit);
    }

    /**
     * Gets a value indicating whether this length is measured in percents.
     */
    public final boolean isPercent() {
        // Unit code 2 is the one that parse assigns to "%".
        return getUnit() == 2;
    }

    /**
     * Parses the string to an SvgLengh instance.
     *
     * @param value        The string representation of the SvgLength to parse.
     * @param defaultValue The default value to return if the parsing failed.
     * @return The parsed SvgLength.
     */
    public static SvgLength parse(String value, SvgLength defaultValue) {
        // Null or empty input always yields defaultValue. Whether other failures are rethrown
        // depends on ParseSettings.throwOnError.
        SvgLength length;

        try {
            length = parse(value);
        } catch (RuntimeException e) {
            if (!StringHelper.isNullOrEmpty(value) && !ParseSettings.throwOnError)
                throw e;

            length = defaultValue;
        }

        return length;
    }

    /**
     * Parses the string to an SvgLengh instance.
     *
     * @param value The string representation of the SvgLength to parse.
     * @return The parsed SvgLength.
     */
    public static SvgLength parse(String value) {
        SvgLength retval = new SvgLength();

        if (StringHelper.isNullOrEmpty(value))
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("No number were provided");

        
        String ptr = value;

        // Position of the last digit; the number ends there and the unit follows
        int num_end = StringHelper.lastIndexOfAny(ptr,
                new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' });
        // A string with no digit at all, such as "px", is rejected here.
        if (num_end < 0) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("No number were provided");
        }

        // For "12.5px" the last digit is at index 3, so "12.5" is the number and "px" the unit;
        // for "50%" they are "50" and "%". A non-unit character after the last digit, such as the
        // dot in "5.", fails the switch below.
        retval.setValue(SingleUtils.parse(StringHelper.substring(ptr, 0, num_end + 1), CultureInfo2.getInvariantCulture()));

        // Maps the table index to a unit code: "%" to 2, "em" to 3, and so on through "pc" to 10.
        // An empty suffix maps to 1, meaning unitless.
        switch (UNIT_KEYWORDS.indexOf(StringHelper.substring(ptr, num_end + 1))) {
            case 0:
                retval.setUnit(2);
                break;
            case 1:
                retval.setUnit(3);
                break;
            case 2:
                retval.setUnit(4);
                break;
            case 3:
                retval.setUnit(5);
                break;
            case 4:
                retval.setUnit(6);
                break;
            case 5:
                retval.setUnit(7);
                break;
            case 6:
                retval.setUnit(8);
                break;
            case 7:
                retval.setUnit(9);
                break;
            case 8:
                retval.setUnit(10);
                break;
            case 9:
                retval.setUnit(1);
                break;
            default:
                throw new SvgErrorException(1, "Invalid SvgLength", value);
        }

        return retval;
    }

    /**
     * Outputs the string representation of the SvgLength to a string.
     *
     * @return String representation of the SvgLength.
     */
    @Override
    public String toString() {
        // Unit 1, unit 0 (a default-constructed length) and any unknown code print the bare
        // number. A unitless value therefore parses back as unit 1.
        String number = SingleUtils.toString(getValue(), CultureInfo2.getInvariantCulture());

        switch (getUnit()) {
            case 2:
                return StringHelper.concat(new String[] { number, "%" });
            case 3:
                return StringHelper.concat(new String[] { number, "em" });
            case 4:
                return StringHelper.concat(new String[] { number, "ex" });
            case 5:
                return StringHelper.concat(new String[] { number, "px" });
            case 6:
                return StringHelper.concat(new String[] { number, "cm" });
            case 7:
                return StringHelper.concat(new String[] { number, "mm" });
            case 8:
                return StringHelper.concat(new String[] { number, "in" });
            case 9:
                return StringHelper.concat(new String[] { number, "pt" });
            case 10:
                return StringHelper.concat(new String[] { number, "pc" });
            default:
                return number;
        }
    }

    /**
     * Creates an SvgLength measured in percents.
     *
     * @param value The value.
     * @return Created SvgLength.
     */
    public static SvgLength percent(float value) {
        SvgLength retval = new SvgLength();
        retval.setUnit(2);
        retval.setValue(value);
        return retval;
    }

    /**
     * Creates an SvgLength measured in user units.
     *
     * @param value The value.
     * @return Created SvgLength.
     */
    public static SvgLength unitless(float value) {
        SvgLength retval = new SvgLength();
        retval.setUnit(1);
        retval.setValue(value);
        return retval;
    }
}
