// Stand-in for the embedded date-formatting helper internal.external.common.lang.text.time.DateFormatter,
// of which ImageMetadataSignature calls format(Date, pattern), on java.text.SimpleDateFormat.
package com.belvovio.signature.internal.external.common.lang.text.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a SimpleDateFormat pattern.
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    /**
     * The date as text in the pattern (SimpleDateFormat letters), in the default time zone and
     * with the invariant locale.
     *
     * @throws NullPointerException when the date is null
     * @throws IllegalArgumentException when the pattern is not valid
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }
}
