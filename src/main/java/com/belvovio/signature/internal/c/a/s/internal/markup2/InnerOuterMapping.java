/*
 * Maps the attribute values inner and outer to integer indexes and back through one shared name
 * table; parse gives 0 for any unrecognized string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class InnerOuterMapping {
    private static final NameTable attributeValues = new NameTable(1, new String[] {
        "inner",
        "outer"
    });

    public static int parse(String value) {
        return attributeValues.contains(value) ? attributeValues.indexOf(value) : 0;
    }

    public static String format(int index) {
        return attributeValues.nameAt(index);
    }
}
