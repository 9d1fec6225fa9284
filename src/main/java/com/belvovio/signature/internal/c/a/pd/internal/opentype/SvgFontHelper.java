/*
 * Builds and throws FontParseException from SvgError messages, and converts SVG bounding boxes
 * between a four-number text form and Brush2. formatRect writes xMin, yMin, xMax and yMax in the
 * same order parseBBox reads them, so a box written by one can be parsed back by the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.RegexMatch;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SvgFontHelper {
    /**
     * Matches a number with an optional sign and an optional fractional part, plus any whitespace
     * after it, such as -12.5 or .5.
     */
    private static final String NUMBER_PATTERN = "(([+-]?([0-9]*[.])?[0-9]+)+\\s*)";

    public static FontParseException createException(SvgError error) {
        return new FontParseException(error.getMessage());
    }

    /**
     * The parameters fill the {n} placeholders of the error's message; the create variants return
     * the exception for the caller to throw, while the throw variants throw it at once.
     */
    public static FontParseException createFormattedException(SvgError error, Object... parameters) {
        String message = error.getMessage();
        Object[] args = parameters;
        return new FontParseException(StringHelper.format(message, args));
    }

    public static void throwException(SvgError error) {
        throw new FontParseException(error.getMessage());
    }

    public static void throwFormattedException(SvgError error, Object... parameters) {
        String message = error.getMessage();
        Object[] args = parameters;
        throw new FontParseException(StringHelper.format(message, args));
    }

    /**
     * The given exception is kept as the cause of the new one.
     */
    public static void throwWithCause(SvgError error, RuntimeException exception) {
        throw new FontParseException(error.getMessage(), exception);
    }

    public static void throwFormattedWithCause(SvgError error, RuntimeException exception, Object... parameters) {
        String message = error.getMessage();
        Object[] args = parameters;
        throw new FontParseException(StringHelper.format(message, args), exception);
    }

    /**
     * A box with xMin 0, yMin -200, xMax 1000 and yMax 800 gives "0 -200 1000 800".
     */
    public static String formatRect(Brush2 rect) {
        String format = "{0} {1} {2} {3}";
        Object[] values = new Object[4];
        values[0] = formatNumber(rect.getXMin());
        values[1] = formatNumber(rect.getYMin());
        values[2] = formatNumber(rect.getXMax());
        values[3] = formatNumber(rect.getYMax());
        return StringHelper.format(format, values);
    }

    public static Brush2 parseBBox(String bbox, String attributeName) {
        RegexMatch ptrnBBoxNumbers = Regex2.matches(bbox, NUMBER_PATTERN);
        // Exactly four groups must be reported; any other count throws the bbox error naming the
        // attribute.
        if (ptrnBBoxNumbers.getGroupCount() != 4) {
            throwInvalidBBox(attributeName);
        }
        // One-element arrays serve as out parameters for tryParse.
        double[] xMin = new double[]
                {0.0};
        double[] yMin = new double[]
                {0.0};
        double[] xMax = new double[]
                {0.0};
        double[] yMax = new double[]
                {0.0};
        // The values are trimmed and parsed one at a time, and the first failure throws, so later
        // values are never parsed.
        String xMinText = ptrnBBoxNumbers.getGroup(0).getValue();
        char[] xMinTrimChars = new char[0];
        if (!DoubleParser.tryParse(
                StringHelper.trim(xMinText, xMinTrimChars),
                xMin)) {
            throwInvalidBBox(attributeName);
        }
        String yMinText = ptrnBBoxNumbers.getGroup(1).getValue();
        char[] yMinTrimChars = new char[0];
        if (!DoubleParser.tryParse(
                StringHelper.trim(yMinText, yMinTrimChars),
                yMin)) {
            throwInvalidBBox(attributeName);
        }
        String xMaxText = ptrnBBoxNumbers.getGroup(2).getValue();
        char[] xMaxTrimChars = new char[0];
        if (!DoubleParser.tryParse(
                StringHelper.trim(xMaxText, xMaxTrimChars),
                xMax)) {
            throwInvalidBBox(attributeName);
        }
        String yMaxText = ptrnBBoxNumbers.getGroup(3).getValue();
        char[] yMaxTrimChars = new char[0];
        if (!DoubleParser.tryParse(
                StringHelper.trim(yMaxText, yMaxTrimChars),
                yMax)) {
            throwInvalidBBox(attributeName);
        }
        double xMinValue = xMin[0];
        double yMinValue = yMin[0];
        double xMaxValue = xMax[0];
        return new Brush2(xMinValue, yMinValue, xMaxValue, yMax[0]);
    }

    private static String formatNumber(double number) {
        double value = number;
        int integerValue = (int) value;
        // Whole values print without decimals: 12.0 gives "12", while 12.5 uses the fixed-point
        // format.
        if (MathUtils.isNearlyEqual(value, integerValue)) {
            return IntParser.format(integerValue, "d");
        }
        return DoubleParser.format(number, "F");
    }

    /**
     * A null attribute name becomes an empty string, so the message template still receives an
     * argument.
     */
    private static void throwInvalidBBox(String attributeName) {
        if (attributeName == null) {
            attributeName = "";
        }
        throwFormattedException(SvgFontConstants.INCORRECT_BBOX_ERROR, attributeName);
    }
}
