/*
 * Maps the eight relative-from names, from "margin" through "outsideMargin", to integer codes in a
 * NameTable and back. parse checks that a name is in the table before taking its position, and
 * toName looks a code up again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class RelativeFromType {

    private final static NameTable RELATIVE_FROM_NAMES = new NameTable(1, new String[] {
        "margin", "page", "column", "character",
        "leftMargin", "rightMargin", "insideMargin", "outsideMargin"
    });

    // Names not in the table give 0.
    public static int parse(String value) {
        return RELATIVE_FROM_NAMES.contains(value) ? RELATIVE_FROM_NAMES.indexOf(value) : 0;
    }

    public static String toName(int value) {
        return RELATIVE_FROM_NAMES.nameAt(value);
    }
}
