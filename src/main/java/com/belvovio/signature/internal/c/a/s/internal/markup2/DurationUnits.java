/*
 * Converts the duration unit names none, days, months and years to integer codes with
 * NameTable.indexOf and back with nameAt; unknown names go straight to indexOf with no fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DurationUnits
{
    private static final NameTable names;
    
    public static int parse(final String s) {
        return DurationUnits.names.indexOf(s);
    }
    
    public static String format(final int n) {
        return DurationUnits.names.nameAt(n);
    }
    
    static {
        names = new NameTable(new String[] { "none", "days", "months", "years" });
    }
}
