/*
 * Converts comparison operator names to integer codes and back through a NameTable. Unknown names
 * parse to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ComparisonOperator3 {
    private static final NameTable operatorNames = new NameTable(1, new String[]{
            "none",
            "equ",
            "gte",
            "lte"
    });

    public static int parseOperator(String name) {
        return operatorNames.contains(name)
                ? operatorNames.indexOf(name)
                : 0;
    }

    public static String formatOperator(int value) {
        return operatorNames.nameAt(value);
    }
}
