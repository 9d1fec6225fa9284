/*
 * Converts text-box mode names to integer codes and back through one NameTable; parseMode gives 0
 * for an unknown name, and formatMode looks the code up as an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextBoxModeConverter {
    private static final NameTable modeTable = new NameTable(1, new String[]{"none", "full", "textAndBackground"});

    public static int parseMode(String value) {
        return modeTable.contains(value) ? modeTable.indexOf(value) : 0;
    }

    public static String formatMode(int mode) {
        return modeTable.nameAt(mode);
    }
}
