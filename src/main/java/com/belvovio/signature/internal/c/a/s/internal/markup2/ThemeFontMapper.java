/*
 * Maps theme font scheme names ("default", "eastAsia", "cs") to integer values and back through a
 * shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ThemeFontMapper {
    private static final NameTable fontSchemes = new NameTable(1, new String[]{"default", "eastAsia", "cs"});

    public static int getFontSchemeValue(String schemeName) {
        // A name not in the table maps to 0; a known name gets the table's index for it.
        return fontSchemes.contains(schemeName) ? fontSchemes.indexOf(schemeName) : 0;
    }

    public static String getFontSchemeName(int schemeValue) {
        return fontSchemes.nameAt(schemeValue);
    }
}
