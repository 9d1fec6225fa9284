/*
 * Declares the path point type codes Start, Line and Bezier and registers them as a simple enum at
 * class initialization, without the flag marker used by the path point type flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusPathPointTypeEnum extends Enum {

    public static final int PathPointTypeStart = 0x00;
    public static final int PathPointTypeLine = 0x01;
    /**
     * The codes are 0, 1 and 3; no constant here has the value 2.
     */
    public static final int PathPointTypeBezier = 0x03;

    static {
        register(new PathPointTypeRegistration());
    }

    private EmfPlusPathPointTypeEnum() {
    }

    private static final class PathPointTypeRegistration extends SimpleEnum {
        PathPointTypeRegistration() {
            super(EmfPlusPathPointTypeEnum.class, Integer.class);
            addConstant("PathPointTypeStart", 0x00);
            addConstant("PathPointTypeLine", 0x01);
            addConstant("PathPointTypeBezier", 0x03);
        }
    }
}
