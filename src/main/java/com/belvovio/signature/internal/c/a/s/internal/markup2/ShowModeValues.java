package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Lookup of the "default", "portrait" and "landscape" values
 */
public class ShowModeValues {
    /**
     * Parses and returns the specified value, or 0 when it is not known
     */
    public static int parseShowMode(String s) {
        // Unknown names fall back to 0 instead of whatever the table reports for a miss.
        return MODE_NAMES.contains(s) ? MODE_NAMES.indexOf(s) : 0;
    }

    /**
     * Converts the value to its string representation
     */
    public static String formatShowMode(int value) {
        // Uses the same table as parsing, so a parsed value formats back to its name.
        return MODE_NAMES.nameAt(value);
    }

    private static final NameTable MODE_NAMES = new NameTable(1,
            new String[]{"default", "portrait", "landscape"});
}
