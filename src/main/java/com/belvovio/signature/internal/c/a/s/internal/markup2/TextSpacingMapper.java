/*
 * Maps the spacing keywords gap, span and zero to the indexes 0, 1 and 2 and back;
 * parseSpacing("span") gives 1 and formatSpacing(1) gives "span".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextSpacingMapper
{
    private static final NameTable spacingValues;
    
    public static int parseSpacing(final String s) {
        return TextSpacingMapper.spacingValues.indexOf(s);
    }
    
    public static String formatSpacing(final int n) {
        return TextSpacingMapper.spacingValues.nameAt(n);
    }
    
    static {
        spacingValues = new NameTable(new String[] { "gap", "span", "zero" });
    }
}
