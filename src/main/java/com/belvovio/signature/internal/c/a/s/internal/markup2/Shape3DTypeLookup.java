/*
 * Converts 3-D shape type names to integer codes and back using one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class Shape3DTypeLookup
{
    private static final NameTable table;

    public static int parseShape3DType(final String name) {
        // Names the table lacks parse to 0 rather than going through indexOf.
        return Shape3DTypeLookup.table.contains(name) ? Shape3DTypeLookup.table.indexOf(name) : 0;
    }

    public static String formatShape3DType(final int shape3DType) {
        return Shape3DTypeLookup.table.nameAt(shape3DType);
    }

    static {
        table = new NameTable(1, new String[] { "cuboid", "cylinder", "cone", "pyramid" });
    }
}
