/*
 * Converts fill-type names to integer codes and back using one NameTable built once in the static
 * initializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FillTypeLookup
{
    private static final NameTable table;
    
    public static int parseFillType(final String name) {
        // A name the table lacks parses to 0 rather than to the indexOf result.
        return FillTypeLookup.table.contains(name) ? FillTypeLookup.table.indexOf(name) : 0;
    }
    
    public static String formatFillType(final int fillType) {
        return FillTypeLookup.table.nameAt(fillType);
    }
    
    static {
        table = new NameTable(1, new String[] { "gradientCenter", "solid", "pattern", "tile", "frame", "gradientUnscaled", "gradientRadial", "gradient", "background" });
    }
}
