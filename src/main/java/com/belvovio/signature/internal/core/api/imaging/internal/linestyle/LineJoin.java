package com.belvovio.signature.internal.core.api.imaging.internal.linestyle;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Join styles for two lines that have a common end point.
 */
public final class LineJoin extends Enum {
    /**
     * Specifies a mitered join.
     */
    public static final int MITER = 0;

    /**
     * Specifies a rounded join.
     */
    public static final int ROUND = 1;

    /**
     * Specifies a beveled join.
     */
    public static final int BEVEL = 2;

    static {
        // Registering in the static initializer makes the names below resolvable through Enum once
        // the class is loaded.
        Enum.register(new LineJoinValues());
    }

    private LineJoin() {
    }

    /**
     * Maps "Miter", "Round" and "Bevel" to the int constants 0, 1 and 2.
     */
    private static final class LineJoinValues extends SimpleEnum {
        public LineJoinValues() {
            super(LineJoin.class, Integer.class);
            addConstant("Miter", MITER);
            addConstant("Round", ROUND);
            addConstant("Bevel", BEVEL);
        }
    }
}
