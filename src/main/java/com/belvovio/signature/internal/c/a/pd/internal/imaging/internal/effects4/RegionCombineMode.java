/*
 * Defines twenty region and path combine operations as the int constants 0 to 19 in an enum-style
 * holder, and registers each one under a name. The static block hands a ConstantsRegistrar to
 * EnumBase.register, which binds each name to its Integer value. The private constructor prevents
 * instances, so the values are only ever used as plain ints.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class RegionCombineMode extends EnumBase {

    public static final int COMPLEMENT_PATH = 0;
    public static final int COMPLEMENT_REGION = 1;
    public static final int COMPLEMENT_VS_OTHER_REGION = 2;
    public static final int CREATE_FROM_PATH = 3;
    public static final int CREATE_FROM_RECTANGLE = 4;
    public static final int EXCLUDE_OTHER_REGION = 5;
    public static final int EXCLUDE_PATH = 6;
    public static final int EXCLUDE_REGION = 7;
    public static final int INTERSECT_PATH = 8;
    public static final int INTERSECT_REGION = 9;
    public static final int INTERSECT_VS_OTHER_REGION = 10;
    public static final int MAKE_EMPTY = 11;
    public static final int MAKE_INFINITE = 12;
    public static final int TRANSFORM_REGION = 13;
    public static final int UNION_PATH = 14;
    public static final int UNION_REGION = 15;
    public static final int UNION_VS_OTHER_REGION = 16;
    public static final int XOR_PATH = 17;
    public static final int XOR_REGION = 18;
    public static final int XOR_VS_OTHER_REGION = 19;

    static {
        // Runs when the class is initialised; reading one of the constants alone does not trigger
        // that, because static final int fields set from literals are compile-time constants
        // inlined where they are used.
        register(new ConstantsRegistrar());
    }

    private RegionCombineMode() {
    }

    /**
     * Each addConstant pairs a PascalCase name with its value, so a new constant needs both a
     * field and its own addConstant line here to be registered.
     */
    private static final class ConstantsRegistrar extends ConstantBinding {
        ConstantsRegistrar() {
            super(RegionCombineMode.class, Integer.class);
            addConstant("ComplementPath", COMPLEMENT_PATH);
            addConstant("ComplementRegion", COMPLEMENT_REGION);
            addConstant("ComplementVsOtherRegion", COMPLEMENT_VS_OTHER_REGION);
            addConstant("CreateFromPath", CREATE_FROM_PATH);
            addConstant("CreateFromRectangle", CREATE_FROM_RECTANGLE);
            addConstant("ExcludeOtherRegion", EXCLUDE_OTHER_REGION);
            addConstant("ExcludePath", EXCLUDE_PATH);
            addConstant("ExcludeRegion", EXCLUDE_REGION);
            addConstant("IntersectPath", INTERSECT_PATH);
            addConstant("IntersectRegion", INTERSECT_REGION);
            addConstant("IntersectVsOtherRegion", INTERSECT_VS_OTHER_REGION);
            addConstant("MakeEmpty", MAKE_EMPTY);
            addConstant("MakeInfinite", MAKE_INFINITE);
            addConstant("TransformRegion", TRANSFORM_REGION);
            addConstant("UnionPath", UNION_PATH);
            addConstant("UnionRegion", UNION_REGION);
            addConstant("UnionVsOtherRegion", UNION_VS_OTHER_REGION);
            addConstant("XorPath", XOR_PATH);
            addConstant("XorRegion", XOR_REGION);
            addConstant("XorVsOtherRegion", XOR_VS_OTHER_REGION);
        }
    }
}
