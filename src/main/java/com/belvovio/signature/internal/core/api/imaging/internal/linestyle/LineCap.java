package com.belvovio.signature.internal.core.api.imaging.internal.linestyle;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * Styles used for the ends of a line.
 */
public final class LineCap extends Enum {
    /**
     * Specifies a flat line cap.
     */
    public static final int BUTT = 0;

    /**
     * Specifies a round line cap.
     */
    public static final int ROUND = 1;

    /**
     * Specifies a projecting square line cap.
     */
    public static final int PROJECTING_SQUARE = 2;

    static {
        // Registering in the static initializer makes the names below resolvable through Enum once
        // the class is loaded.
        Enum.register(new LineCapValues());
    }

    private LineCap() {
    }

    /**
     * Maps "Butt", "Round" and "ProjectingSquare" to the int constants 0, 1 and 2.
     */
    private static final class LineCapValues extends SimpleEnum {
        public LineCapValues() {
            super(LineCap.class, Integer.class);
            addConstant("Butt", BUTT);
            addConstant("Round", ROUND);
            addConstant("ProjectingSquare", PROJECTING_SQUARE);
        }
    }

}
