/*
 * Converts a connector line type name to a table index and back through a shared `NameTable` of
 * three names. Parsing a name not in the table yields 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineTypes
{
    public static int parseLineType(final String value) {
        return LineTypes.lineTypeNames.contains(value) ? LineTypes.lineTypeNames.indexOf(value) : 0;
    }
    
    public static String formatLineType(final int lineType) {
        return LineTypes.lineTypeNames.nameAt(lineType);
    }
    
    private static final NameTable lineTypeNames = new NameTable(1, new String[] { "straight-line", "angled-line", "angled-connector-line" });
}
