/*
 * Maps a single char to upper or lower case through CharHelper using the invariant culture, so
 * results do not change with the current locale.
 */
package com.belvovio.signature.internal.c.a.a.g.fonts3;

import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;

public class CaseMapping {
    public static char toUpperChar(char c) {
        return CharHelper.toUpper(c, Culture.getInvariant());
    }
    public static char toLowerChar(char c) {
        return CharHelper.toLower(c, Culture.getInvariant());
    }
}
