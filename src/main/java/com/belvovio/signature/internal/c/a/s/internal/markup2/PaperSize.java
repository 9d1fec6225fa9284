/*
 * Converts between size names and int codes through a NameTable built without the leading argument
 * the sibling converters pass.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PaperSize {
    public static int parse(String value) {
        // Unlike the other converters here, parse has no contains check and no 0 fallback, so an
        // unlisted name gets whatever indexOf returns.
        return NAMES.indexOf(value);
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(new String[]{
            "screen4x3",
            "letter",
            "A4",
            "35mm",
            "overhead",
            "banner",
            "custom",
            "ledger",
            "A3",
            "B4ISO",
            "B5ISO",
            "B4JIS",
            "B5JIS",
            "hagakiCard",
            "screen16x9",
            "screen16x10"});
}
