/*
 * Maps a mode string to an index in a one-entry NameTable and back; parse returns 0 for any string
 * the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ReplaceModes {
    private static final NameTable MODES = new NameTable(1, new String[]{"replace"});

    public static int parse(String mode) {
        return MODES.contains(mode) ? MODES.indexOf(mode) : 0;
    }

    public static String name(int mode) {
        return MODES.nameAt(mode);
    }
}
