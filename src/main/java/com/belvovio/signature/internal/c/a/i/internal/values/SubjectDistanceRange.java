/*
 * Defines the subject distance range codes 0 to 3 as int constants and registers them with Integer
 * as the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Subject Distance Range.
 */
public final class SubjectDistanceRange extends Enum {
    /**
     * Unknown.
     */
    public static final int UNKNOWN = 0;

    /**
     * Macro.
     */
    public static final int MACRO = 1;

    /**
     * Close view.
     */
    public static final int CLOSE_VIEW = 2;

    /**
     * Distant view.
     */
    public static final int DISTANT_VIEW = 3;

    static {
        // Unknown takes 0, and the remaining codes climb from Macro at 1 to DistantView at 3
        // without gaps.
        register(new SimpleEnum(SubjectDistanceRange.class, Integer.class) {
            {
                addConstant("Unknown", 0L);
                addConstant("Macro", 1L);
                addConstant("CloseView", 2L);
                addConstant("DistantView", 3L);
            }
        });
    }

    /**
     * Private, so no instance can be created outside the class.
     */
    private SubjectDistanceRange() {
    }
}
