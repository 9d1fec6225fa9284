/*
 * Maps the space-mode names "default" and "preserve" to integer codes through a shared NameTable
 * and back; parseMode gives 0 for any name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class XmlSpaceMode {

    private final static NameTable modes;

    static {
        modes = new NameTable(1, new String[] {"default", "preserve"});
    }

    public static int parseMode(String s) {
        if (modes.contains(s)) {
            return modes.indexOf(s);
        }
        // unknown values fall back to 0
        return 0;
    }

    public static String formatMode(int value) {
        return modes.nameAt(value);
    }

}
