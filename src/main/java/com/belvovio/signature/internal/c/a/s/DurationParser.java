package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

/**
 * Duration parsing utility
 */
class DurationParser {
    /**
     * Parses duration.
     *
     * @param s    String.
     * @return Parsed duration.
     */
    public static float parseDuration(String s) {
        return parseDuration(s, 1);
    }

    /**
     * Parses duration. A value without the "s" suffix is multiplied by 1000.
     *
     * @param s              String.
     * @param defaultDuration Default duration value. Will be returned, if time string cannot be parsed.
     * @return Parsed duration.
     */
    public static float parseDuration(String s, float defaultDuration) {
        if (!ColorValueConverter.hasText(s)) {
            return defaultDuration;
        }
        // A value without the "s" suffix is scaled by 1000, and so is the default when the value
        // fails to parse. "2" gives 2000, "2s" gives 2, and "x" with default 1 gives 1000.
        if (!StringHelper.endsWith(s, "s")) {
            return parseOrDefault(s, defaultDuration) * 1000;
        }
        // Only the final character is removed, so "500ms" leaves "500m", which fails to parse and
        // returns the default unscaled.
        String ms = StringHelper.substring(s, 0, s.length() - 1);
        return parseOrDefault(ms, defaultDuration);
    }

    /**
     * Parses a time value.
     *
     * @param s    String.
     * @return Parsed duration.
     */
    static float parseSeconds(String s) {
        // Empty input gives NaN.
        return parseSeconds(s, Float.NaN);
    }

    /**
     * Parses a time value; "indefinite" gives positive infinity.
     *
     * @param s              String.
     * @param defaultDuration Default duration value. Will be returned,
     *                       if time string is empty.
     * @return Parsed duration.
     */
    static float parseSeconds(String s, float defaultDuration) {

        if (!ColorValueConverter.hasText(s)) {
            return defaultDuration;
        }

        // This is an exact, case-sensitive match.
        if ("indefinite".equals(s))
            return Float.POSITIVE_INFINITY;

        return LongFormatter.parse(s);
    }

    private static float parseOrDefault(String s, float defaultValue) {
        float[] valueHolder = {0.0F};
        // Uses the invariant culture, so a dot is the decimal separator whatever the machine
        // locale.
        boolean failed = !SingleUtils.tryParse(s, 111, CultureInfo2.getInvariantCulture(), valueHolder);
        float value = valueHolder[0];
        return failed ? defaultValue : value;
    }
}
