/*
 * Converts between shape names and their integer positions in a fixed name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShapeType2 {

    private static final NameTable SHAPES = new NameTable(
            new String[]{"box", "cone", "coneToMax", "cylinder", "pyramid", "pyramidToMax"});


    /**
     * Passes the name straight to the table's lookup, with no fallback for unknown names.
     */
    public static int parseShape(String shape) {
        return SHAPES.indexOf(shape);
    }


    public static String formatShape(int shape) {
        return SHAPES.nameAt(shape);
    }
}
