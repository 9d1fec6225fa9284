package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionEnum {
    private static final NameTable values = new NameTable(
            1,
            new String[]{
                    "next",
                    "prev"
            });

    /**
     * Text not in the table yields 0.
     */
    public static int parse(String actualValue) {
        return values.contains(actualValue) ? values.indexOf(actualValue) : 0;
    }

    public static String format(int actualValue) {
        return values.nameAt(actualValue);
    }
}
