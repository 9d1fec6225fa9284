/*
 * Converts a single character to upper or lower case under the invariant culture, so the result
 * does not depend on the machine's default locale.
 */
package com.belvovio.signature.internal.c.a.s.internal.format;

import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;

public class CharCaseConverter {
    public static char toUpperChar(char c) {
        return CharHelper.toUpper(c, CultureInfo2.getInvariantCulture());
    }

    public static char toLowerChar(char c) {
        return CharHelper.toLower(c, CultureInfo2.getInvariantCulture());
    }
}
