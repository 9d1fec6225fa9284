/*
 * Defines nine short polyline type flags, NONE 0 and eight single bits from CLOSED_POLY 1 to
 * GENERATED_PATTERN 128, registered through FlaggedEnum for bitwise combination.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * PolylineTypeFlags list values
 */
@FlagsAttribute
public final class PolylineTypeFlags extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    /**
     * NONE is zero, so OR-ing it into a value changes nothing.
     */
    public static final short NONE = 0;
    public static final short CLOSED_POLY = 1;
    public static final short CURVE_FIT = 2;
    public static final short SPLINE_FIT = 4;
    /**
     * Type bits combine, for example CLOSED_POLY | POLY_3D = 1 | 8 = 9, and (flags & POLY_3D) != 0
     * tests one of them.
     */
    public static final short POLY_3D = 8;
    public static final short POLYMESH_3D = 16;
    public static final short CLOSED_POLY_MESH = 32;
    public static final short POLYFACE_MESH = 64;
    /**
     * GENERATED_PATTERN shares the value 128 with PolylineFlags.Plinegen, and CLOSED_POLY shares 1
     * with PolylineFlags.Closed.
     */
    public static final short GENERATED_PATTERN = 128;

    /**
     * Enum constructor
     */
    private PolylineTypeFlags() {
    }

    static {
        Enum.register(new PolylineTypeFlagsValues());
    }

    private static final class PolylineTypeFlagsValues extends Enum.FlaggedEnum {
        public PolylineTypeFlagsValues() {
            super(PolylineTypeFlags.class, Short.class);
            addConstant("NONE", PolylineTypeFlags.NONE);
            addConstant("CLOSED_POLY", PolylineTypeFlags.CLOSED_POLY);
            addConstant("CURVE_FIT", PolylineTypeFlags.CURVE_FIT);
            addConstant("SPLINE_FIT", PolylineTypeFlags.SPLINE_FIT);
            addConstant("POLY_3D", PolylineTypeFlags.POLY_3D);
            addConstant("POLYMESH_3D", PolylineTypeFlags.POLYMESH_3D);
            addConstant("CLOSED_POLY_MESH", PolylineTypeFlags.CLOSED_POLY_MESH);
            addConstant("POLYFACE_MESH", PolylineTypeFlags.POLYFACE_MESH);
            addConstant("GENERATED_PATTERN", PolylineTypeFlags.GENERATED_PATTERN);
        }
    }
}
