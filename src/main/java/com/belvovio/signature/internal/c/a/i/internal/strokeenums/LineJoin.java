/*
 * Integer codes for stroke joins. The static block registers Bevel, Round and Miter as 0, 1 and 2
 * with the Enum base; the field for value 1 is named roundJoin but is registered as Round.
 */
package com.belvovio.signature.internal.c.a.i.internal.strokeenums;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class LineJoin extends Enum {
    public final static int bevel = 0;
    public final static int roundJoin = 1;
    public final static int miter = 2;

    static {
        register(new LineJoinValues());
    }

    private LineJoin() {
    }

    private static final class LineJoinValues extends SimpleEnum {
        LineJoinValues() {
            super(LineJoin.class, Integer.class);
            addConstant("Bevel", 0L);
            addConstant("Round", 1L);
            addConstant("Miter", 2L);
        }
    }
}
