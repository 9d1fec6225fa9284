/*
 * Converts an angle string with a deg, grad, rad or turn suffix into degrees. The value goes into
 * the first slot of the caller's array, and the return value tells whether a unit was recognised.
 * Each branch removes the unit text and any tilde characters, parses the rest with a fixed en-US
 * culture, and then scales it.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.engine.core.graphics.arrays2.ValueConverter;
import com.belvovio.signature.internal.calendars.Culture;

/**
 * Helper class. Contains methods to parse angle measures.
 *
 */
public final class AngleParser {
    /**
     * Shared by every branch, so each number is read with the same en-US rules whatever the call.
     */
    private static Culture defaultCulture = new Culture("en-US");

    /**
     * Main method to try parse angle value.
     *
     * @param angle  The angle measure in string type.
     * @param result The angle measure result in degrees.
     * @return The success of operation result.
     */
    public static boolean tryParseAngle(String angle, float[] result) {
        // The suffix tests run on the trimmed text, so trailing spaces do not hide the unit.
        String str = StringUtils.trim(angle);
        if (StringUtils.endsWith(str, "deg")) {
            str = StringUtils.replace(str, "deg", StringUtils.EMPTY);
            str = StringUtils.trim(StringUtils.replace(str, "~", StringUtils.EMPTY));
            result[0] = ValueConverter.stringToSingle(str, defaultCulture);
            return true;
        } else if (StringUtils.endsWith(str, "grad")) {
            str = StringUtils.replace(str, "grad", StringUtils.EMPTY);
            str = StringUtils.trim(StringUtils.replace(str, "~", StringUtils.EMPTY));
            // Gradians to degrees: 100grad gives 90.
            result[0] = 0.9f * ValueConverter.stringToSingle(str, defaultCulture);
            return true;
        } else if (StringUtils.endsWith(str, "rad")) {
            str = StringUtils.replace(str, "rad", StringUtils.EMPTY);
            str = StringUtils.trim(StringUtils.replace(str, "~", StringUtils.EMPTY));
            // Radians to degrees: 3.14159rad gives about 180.
            result[0] = (float) (180 / Math.PI * ValueConverter.stringToSingle(str, defaultCulture));
            return true;
        } else if (StringUtils.endsWith(str, "turn")) {
            str = StringUtils.replace(str, "turn", StringUtils.EMPTY);
            str = StringUtils.trim(StringUtils.replace(str, "~", StringUtils.EMPTY));
            // Turns to degrees: 0.5turn gives 180.
            result[0] = 360.f * ValueConverter.stringToSingle(str, defaultCulture);
            return true;
        }

        // Text with no known suffix, including a bare number such as 45, gives 0 and false.
        result[0] = 0;
        return false;
    }
}
