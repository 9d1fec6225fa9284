package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts the edge names "top" and "bot" to codes and back; parse returns 0 for any other name by
 * checking contains before indexOf, and format uses nameAt on the same table.
 */
public class TopBottomMapper
{
    private static final NameTable values;
    
    public static int parse(final String s) {
        return TopBottomMapper.values.contains(s) ? TopBottomMapper.values.indexOf(s) : 0;
    }
    
    public static String format(final int n) {
        return TopBottomMapper.values.nameAt(n);
    }
    
    static {
        values = new NameTable(1, new String[] { "top", "bot" });
    }
}
