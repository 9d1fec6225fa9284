/*
 * Maps the projection names perspective and parallel to codes and back through one name table;
 * parseProjection returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Projection type codes.
 */
public class ProjectionTypes {

    private static final NameTable CODES = new NameTable(1, new String[]{
        "perspective", "parallel"
    });

    public static int parseProjection(String value) {
        if (!CODES.contains(value)) {
            return 0;
        }
        return CODES.indexOf(value);
    }

    public static String formatProjection(int value) {
        return CODES.nameAt(value);
    }
}
