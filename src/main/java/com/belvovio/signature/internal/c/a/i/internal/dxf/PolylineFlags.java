/*
 * Defines the short polyline flags None 0, Closed 1 and Plinegen 128, registered through
 * FlaggedEnum so they can be combined by bitwise OR.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * PolylineFlags list values.
 */
@FlagsAttribute
public final class PolylineFlags extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * None is 0 and so names the absence of every bit; for example Closed | Plinegen = 129, while
     * None | Closed stays 1.
     */
    public static final short None = 0;
    public static final short Closed = 1;
    public static final short Plinegen = 128;

    /**
     * Enum constructor
     */
    private PolylineFlags() {
    }

    static {
        Enum.register(new PolylineFlagsValues());
    }

    private static final class PolylineFlagsValues extends Enum.FlaggedEnum {
        public PolylineFlagsValues() {
            super(PolylineFlags.class, Short.class);
            addConstant("None", PolylineFlags.None);
            addConstant("Closed", PolylineFlags.Closed);
            addConstant("Plinegen", PolylineFlags.Plinegen);
        }
    }
}
