package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FontVariant {
    private static final NameTable FONT_VARIANTS = new NameTable(1, new String[]{"normal", "small-caps"});

    /**
     * Any string not in FONT_VARIANTS parses to 0. Otherwise the result is the name's table index.
     */
    public static int parseFontVariant(String value) {
        return FONT_VARIANTS.contains(value)?FONT_VARIANTS.indexOf(value):0;
    }

    public static String formatFontVariant(int value) {
        return FONT_VARIANTS.nameAt(value);
    }
}
