/*
 * Defines the grade levels A, B and C as the int codes 1 to 3 and registers them under the same
 * single-letter names.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Grade level.
 */
public final class GradeLevel extends Enum {
    /**
     * A.
     */
    public static final int A = 1;

    /**
     * B.
     */
    public static final int B = 2;

    /**
     * C.
     */
    public static final int C = 3;

    static {
        // No constant uses 0; the registered codes start at 1.
        register(new SimpleEnum(GradeLevel.class, Integer.class) {
            {
                addConstant("A", 1L);
                addConstant("B", 2L);
                addConstant("C", 3L);
            }
        });
    }

    private GradeLevel() {
    }
}
