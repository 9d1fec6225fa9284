package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Maps subtotal function names such as "sum" or "max" to integer codes and back through one
 * NameTable.
 */
public class SubtotalFunctionMapper {
    private static final NameTable functionNames = new NameTable(1, new String[] { "average", "count", "countNums", "max", "min", "product",
            "stdDev", "stdDevp", "sum", "var", "varp" });

    public static int parse(String function) {
        // Any name the table does not contain, including a spelling with different case, maps to
        // 0.
        return functionNames.contains(function) ? functionNames.indexOf(function) : 0;
    }

    public static String format(int function) {
        return functionNames.nameAt(function);
    }

}
