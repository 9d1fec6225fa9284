/*
 * Maps subtotal function names to int codes and back through one NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SubtotalFunction
{
    private static final NameTable functions;
    
    public static int parseFunction(final String s) {
        // A name not in the table gives 0 rather than the table's own indexOf result. A listed
        // name such as "sum" returns functions.indexOf("sum").
        return SubtotalFunction.functions.contains(s) ? SubtotalFunction.functions.indexOf(s) : 0;
    }
    
    public static String formatFunction(final int n) {
        return SubtotalFunction.functions.nameAt(n);
    }
    
    static {
        functions = new NameTable(1, new String[]{"none", "sum", "min", "max", "average", "count", "countNums", "stdDev", "var", "custom"});
    }
}
