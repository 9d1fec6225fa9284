/*
 * Defines nine int codes for path point styles, None through CurveSmooth, numbered 0 to 8. Each
 * name and value is registered with the Enum registry when the class is initialized, and the
 * private constructor leaves the class usable only through its constants.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

/**
 * Path Points Style.
 */
public final class MotionPathPointsType extends Enum {
    /**
     * None.
     */
    public static final int None = 0;

    /**
     * Auto.
     */
    public static final int Auto = 1;

    /**
     * Corner.
     */
    public static final int Corner = 2;

    /**
     * Straight.
     */
    public static final int Straight = 3;

    /**
     * Smooth.
     */
    public static final int Smooth = 4;

    /**
     * CurveAuto.
     */
    public static final int CurveAuto = 5;

    /**
     * CurveCorner.
     */
    public static final int CurveCorner = 6;

    /**
     * CurveStraight.
     */
    public static final int CurveStraight = 7;

    /**
     * CurveSmooth.
     */
    public static final int CurveSmooth = 8;

    static {
        // The entries mirror the fields one for one. The four Curve codes follow the four plain
        // ones in the same order, so each Curve value equals its plain counterpart plus four, for
        // example Corner 2 and CurveCorner 6.
        register(new PlainEnumInfo(MotionPathPointsType.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("Auto", 1L);
                addConstant("Corner", 2L);
                addConstant("Straight", 3L);
                addConstant("Smooth", 4L);
                addConstant("CurveAuto", 5L);
                addConstant("CurveCorner", 6L);
                addConstant("CurveStraight", 7L);
                addConstant("CurveSmooth", 8L);
            }
        });

    }

    private MotionPathPointsType() {

    }
}
