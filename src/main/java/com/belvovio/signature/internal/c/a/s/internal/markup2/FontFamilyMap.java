/*
 * Maps font family names to integer codes through a shared NameTable and back, with
 * parseFontFamily returning 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FontFamilyMap {
    private static final NameTable FAMILIES = new NameTable(1,
            new String[]{"roman", "swiss", "modern", "decorative", "script", "system"});

    public static int parseFontFamily(String name) {
        return (FAMILIES.contains(name)) ? FAMILIES.indexOf(name) : 0;
    }

    public static String formatFontFamily(int family) {
        return FAMILIES.nameAt(family);
    }
}
