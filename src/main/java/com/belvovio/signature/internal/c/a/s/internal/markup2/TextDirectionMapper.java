/*
 * Converts text-direction names to int codes and back through a name table built with the argument
 * 1 and eight direction names. A name missing from the table maps to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextDirectionMapper {
    private static final NameTable TEXT_DIRECTIONS = new NameTable(1, new String[] {
        "lr-tb", "rl-tb", "tb-rl", "tb-lr", "lr", "rl", "tb", "page"
    });

    public static int parseTextDirection(String textDirectionName) {
        // The contains check runs first, so an unknown name or null gives 0 instead of whatever
        // indexOf would return.
        return TEXT_DIRECTIONS.contains(textDirectionName) ? TEXT_DIRECTIONS.indexOf(textDirectionName) : 0;
    }

    public static String formatTextDirection(int textDirection) {
        return TEXT_DIRECTIONS.nameAt(textDirection);
    }

}
