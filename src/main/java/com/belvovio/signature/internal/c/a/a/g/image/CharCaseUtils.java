/*
 * Changes the case of a single character using the current culture, so the same character can map
 * differently when the culture changes.
 */
package com.belvovio.signature.internal.c.a.a.g.image;

import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.calendars.Culture;

public final class CharCaseUtils {
    public static char toLowerChar(char c) {
        return CharHelper.toLower(c, Culture.getCurrent());
    }

    public static char toUpperChar(char c) {
        return CharHelper.toUpper(c, Culture.getCurrent());
    }
}
