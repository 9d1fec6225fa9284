/*
 * Converts single characters to upper case and back to lower case with the invariant culture, so
 * results do not depend on the thread's current culture.
 */
package com.belvovio.signature.internal.c.a.s.internal.textutil;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;

public class CharNormalizer {
    public static char normalizeChar(final char c) {
        return CharHelper.toUpper(c, CultureInfo2.getInvariantCulture());
    }

    public static char restoreChar(final char c) {
        return CharHelper.toLower(c, CultureInfo2.getInvariantCulture());
    }
}
