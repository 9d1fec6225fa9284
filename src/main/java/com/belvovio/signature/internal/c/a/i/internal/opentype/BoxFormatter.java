/*
 * Converts font bounding boxes to and from text of four space-separated numbers, and builds
 * FontRuntimeException instances from FontException2 messages, with optional placeholder
 * arguments. parseBox splits the text with a regex, and every failure goes through
 * throwIncorrectBox, so a bad box always ends in a FontRuntimeException.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.regex2.RegexMatch2;
import com.belvovio.signature.internal.regex2.RegexUtil;

class BoxFormatter {
    /**
     * Matches signed decimal numbers such as "-12", "+.5" or "3.25", along with any whitespace
     * that follows them.
     */
    private static final String BOX_NUMBER_REGEX = "(([+-]?([0-9]*[.])?[0-9]+)+\\s*)";

    public static FontRuntimeException createException(FontException2 error) {
        return new FontRuntimeException(error.getMessage());
    }

    public static FontRuntimeException createFormattedException(FontException2 error, Object... args) {
        return new FontRuntimeException(StringFormatter.format(error.getMessage(), args));
    }

    public static void throwException(FontException2 error) {
        throw new FontRuntimeException(error.getMessage());
    }

    public static void throwFormattedException(FontException2 error, Object... args) {
        throw new FontRuntimeException(StringFormatter.format(error.getMessage(), args));
    }

    /**
     * Values are written in the order xMin yMin xMax yMax. For example, a box of 0, -200, 1000,
     * 800 gives "0 -200 1000 800".
     */
    public static String formatBox(BoundingBox box) {
        return StringFormatter.format(
                "{0} {1} {2} {3}",
                formatNumber(box.getXMin()),
                formatNumber(box.getYMin()),
                formatNumber(box.getXMax()),
                formatNumber(box.getYMax())
        );
    }

    public static BoundingBox parseBox(String str, String tag) {
        RegexMatch2 matches = RegexUtil.matches(str, BOX_NUMBER_REGEX);
        // Any count other than four throws, so "0 -200 1000 800" is accepted but three or five
        // numbers are not. The tag only names the data in the message.
        if (4 != matches.getCount()) throwIncorrectBox(tag);

        // One-element arrays act as out parameters that tryParse fills.
        double[] xMin = {0.0d};
        double[] yMin = {0.0d};
        double[] xMax = {0.0d};
        double[] yMax = {0.0d};
        if (!DoubleHashes.tryParse(StringFormatter.trim(matches.get(0).getValue(), new char[0]), xMin))
            throwIncorrectBox(tag);
        if (!DoubleHashes.tryParse(StringFormatter.trim(matches.get(1).getValue(), new char[0]), yMin))
            throwIncorrectBox(tag);
        if (!DoubleHashes.tryParse(StringFormatter.trim(matches.get(2).getValue(), new char[0]), xMax))
            throwIncorrectBox(tag);
        if (!DoubleHashes.tryParse(StringFormatter.trim(matches.get(3).getValue(), new char[0]), yMax))
            throwIncorrectBox(tag);

        return new BoundingBox(xMin[0], yMin[0], xMax[0], yMax[0]);
    }

    private static String formatNumber(double value) {
        // The cast truncates toward zero, so 12.0 equals 12 and prints as an integer, while 12.5
        // fails the check and uses the "F" format.
        int intValue = (int)value;
        if (PrimitiveHelper.areEqual(value, intValue))
            return IntParser.format(intValue, "d");

        return DoubleHashes.format(value, "F");
    }

    private static void throwIncorrectBox(String tag) {
        // A null tag becomes empty, so the {0} placeholder is still filled.
        if (null == tag) tag = "";
        throwFormattedException(SvgConstants.incorrectBBoxError, tag);
    }
}
