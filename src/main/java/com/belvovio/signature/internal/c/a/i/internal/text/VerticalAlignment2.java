/*
 * Enum-style type with three int constants for vertical placement, numbered from bottom to top,
 * whose names and numbers are also registered with the Enum base class when the class loads.
 */
package com.belvovio.signature.internal.c.a.i.internal.text;

import com.belvovio.signature.internal.shared.dotnet.runtime.system.Enum;

public final class VerticalAlignment2 extends Enum {

    public static final int BOTTOM = 0;
    public static final int CENTER = 1;
    public static final int TOP = 2;

    private VerticalAlignment2() {
    }

    static {
        register(new VerticalAlignmentValues());
    }

    private static final class VerticalAlignmentValues extends Enum.SimpleEnum {

        public VerticalAlignmentValues() {
            super(VerticalAlignment2.class, Integer.class);
            addConstant("Bottom", 0L);
            addConstant("Center", 1L);
            addConstant("Top", 2L);
        }
    }
}
