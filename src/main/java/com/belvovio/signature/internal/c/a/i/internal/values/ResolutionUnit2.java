/*
 * Defines the resolution units None, Inch and Cm as int codes and registers them with Integer as
 * the value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Resolution Unit.
 */
public final class ResolutionUnit2 extends Enum {
    /**
     * None.
     */
    public static final int NONE = 1;

    /**
     * Inch.
     */
    public static final int INCH = 2;

    /**
     * Cm.
     */
    public static final int CM = 3;

    static {
        // The set starts at 1, so None is 1 rather than 0.
        register(new SimpleEnum(ResolutionUnit2.class, Integer.class) {
            {
                addConstant("None", 1L);
                addConstant("Inch", 2L);
                addConstant("Cm", 3L);
            }
        });
    }

    private ResolutionUnit2() {
    }
}
