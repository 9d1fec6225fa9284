/*
 * Declares three single-bit short constants, C, R and P, and registers them as a flag enum with
 * Short values at class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfPlusPathPointFlags extends Enum {

    /**
     * 0x4000 is 16384, within short's range, and the three bits do not overlap, so they can be
     * ORed together.
     */
    public static final short C = 0x4000;
    public static final short R = 0x1000;
    public static final short P = 0x0800;

    static {
        register(new PathPointFlagsRegistration());
    }

    private EmfPlusPathPointFlags() {
    }

    private static final class PathPointFlagsRegistration extends FlaggedEnum {
        PathPointFlagsRegistration() {
            super(EmfPlusPathPointFlags.class, Short.class);
            addConstant("C",0x4000);
            addConstant("R",0x1000);
            addConstant("P",0x0800);
        }
    }
}
