/*
 * Maps shape type names to integer values and back through a shared NameTable holding "rect" and
 * "round".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShapeTypeMapper2 {
    private static final NameTable shapeTypes = new NameTable(1, new String[]{"rect", "round"});

    public static int getShapeTypeValue(String typeName) {
        // A name not in the table, including an unknown spelling, maps to 0 instead of failing.
        return shapeTypes.contains(typeName) ? shapeTypes.indexOf(typeName) : 0;
    }

    public static String getShapeTypeName(int typeValue) {
        return shapeTypes.nameAt(typeValue);
    }
}
