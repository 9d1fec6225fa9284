package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 An `EdgeSide` is one of the side names "l" and "r".
 */
public class EdgeSide {
    /**
     The table of allowed names.
     */
    private static final NameTable table = new NameTable(new String[]{"l", "r"});

    /**
     Get the `EdgeSide` value represented by a string.
     @param
     name The string.
     @return The value.
     */
    public static int parse(String name) {
        // No base offset and no contains check are used here. An unknown name returns whatever
        // indexOf gives for a missing name.
        return table.indexOf(name);
    }

    /**
     Convert the `EdgeSide` value to a string.
     @param
     value The value.
     @return The string.
     */
    public static String format(int value) {
        return table.nameAt(value);
    }
}
