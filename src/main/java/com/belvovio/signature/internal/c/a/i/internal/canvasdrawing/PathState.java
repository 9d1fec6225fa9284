/*
 * Integer constants for a path's state (empty, not empty, closed), registered with the Enum
 * framework in a static initializer so each value maps to its name.
 */
package com.belvovio.signature.internal.c.a.i.internal.canvasdrawing;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PathState extends Enum {
    public static final int EMPTY = 0;
    public static final int NOT_EMPTY = 1;
    public static final int CLOSED = 2;

    private PathState() {
    }

    static {
        Enum.register(new PathStateInfo());
    }

    private static final class PathStateInfo extends Enum.SimpleEnum {
        PathStateInfo() {
            super(PathState.class, Integer.class);
            // These registered values must stay equal to the int constants above.
            addConstant("Empty", 0L);
            addConstant("NotEmpty", 1L);
            addConstant("Closed", 2L);
        }
    }
}
