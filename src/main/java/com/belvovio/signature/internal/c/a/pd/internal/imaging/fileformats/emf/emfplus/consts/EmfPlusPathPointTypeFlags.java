/*
 * Declares three path point type flag bits and, at class initialization, registers them through
 * FlaggedEnum, with FlagEnumMarker on the class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class EmfPlusPathPointTypeFlags extends Enum {

    public static final int PathPointTypeDashMode = 0x01;
    public static final int PathPointTypePathMarker = 0x02;
    /**
     * The bits are 0x01, 0x02 and 0x08, leaving 0x04 unused, so DashMode with CloseSubpath ORs to
     * 0x09 and all three together give 0x0B.
     */
    public static final int PathPointTypeCloseSubpath = 0x08;

    static {
        register(new PathPointTypeFlagsRegistration());
    }

    private EmfPlusPathPointTypeFlags() {
    }

    private static final class PathPointTypeFlagsRegistration extends FlaggedEnum {
        PathPointTypeFlagsRegistration() {
            super(EmfPlusPathPointTypeFlags.class, Integer.class);
            addConstant("PathPointTypeDashMode", 0x01);
            addConstant("PathPointTypePathMarker", 0x02);
            addConstant("PathPointTypeCloseSubpath", 0x08);
        }
    }
}
