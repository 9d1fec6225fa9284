/*
 * Defines seventeen constants numbered 0 to 16, from None through the corner and centre mappings
 * to the filter kinds, and registers them with EnumBase together with Integer.class when the class
 * loads. The private constructor prevents instances from being created.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.engine.core.runtime.enums.EnumBase;

public final class ResampleAlgorithm extends EnumBase {
    static {
        register(new Registrar());
    }

    private ResampleAlgorithm() {

    }

    /**
     * A nested registrar whose constructor adds every constant; the static block above builds its
     * only instance, so registration happens during class initialisation.
     */
    private static final class Registrar extends EnumBase.EnumInfo {
        Registrar() {
            super(ResampleAlgorithm.class, Integer.class);
            addConstant("None", 0L);
            addConstant("LeftTopToLeftTop", 1L);
            addConstant("RightTopToRightTop", 2L);
            addConstant("RightBottomToRightBottom", 3L);
            addConstant("LeftBottomToLeftBottom", 4L);
            addConstant("CenterToCenter", 5L);
            addConstant("LanczosResample", 6L);
            addConstant("NearestNeighbourResample", 7L);
            addConstant("AdaptiveResample", 8L);
            addConstant("BilinearResample", 9L);
            addConstant("HighQualityResample", 10L);
            addConstant("CatmullRom", 11L);
            addConstant("CubicConvolution", 12L);
            addConstant("CubicBSpline", 13L);
            addConstant("Mitchell", 14L);
            addConstant("SinC", 15L);
            addConstant("Bell", 16L);
        }
    }
}
