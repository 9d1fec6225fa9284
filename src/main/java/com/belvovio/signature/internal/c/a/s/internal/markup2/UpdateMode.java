/*
 * Converts between update-mode names and integer codes through a shared NameTable. parse returns 0
 * for any string the table does not contain, and format looks the name up by its code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class UpdateMode {
    private static final NameTable modeValues = new NameTable(1, new String[]{"auto", "always"});

    public static int parse(String value) {
        return (modeValues.contains(value)) ? modeValues.indexOf(value) : 0;
    }

    public static String format(int value) {
        return modeValues.nameAt(value);
    }
}
