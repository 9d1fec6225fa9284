/*
 * Converts between the keywords continuous and skip-white-space and int codes. parse returns 0 for
 * any string not in modeNames, and format returns the name at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WhiteSpaceMode {
    private static final NameTable modeNames = new NameTable(
            1,
            new String[]{
            "continuous",
            "skip-white-space"});

    public static int parseWhiteSpaceMode(String value) {
        return modeNames.contains(value) ? modeNames.indexOf(value) : 0;
    }

    public static String formatWhiteSpaceMode(int value) {
        return modeNames.nameAt(value);
    }
}
