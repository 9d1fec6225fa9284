/*
 * Integer codes for stroke end caps. The static block registers Butt, Round and Square as 0, 1 and
 * 2 with the Enum base, matching the int constants; the class itself cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.strokeenums;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class LineCap extends Enum {
    public final static int butt = 0;
    public final static int round = 1;
    public final static int square = 2;

    static {
        register(new LineCapValues());
    }

    private LineCap() {
    }

    private static final class LineCapValues extends SimpleEnum {
        LineCapValues() {
            super(LineCap.class, Integer.class);
            addConstant("Butt", 0L);
            addConstant("Round", 1L);
            addConstant("Square", 2L);
        }
    }
}
