/*
 * Declares seventeen int constants, 0 through 16, and when the class initializes it registers with
 * EnumBase a ConstantBinding that pairs each name string with its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class ResampleMode extends EnumBase {
    public static final int None = 0;
    public static final int LeftTopToLeftTop = 1;
    public static final int RightTopToRightTop = 2;
    public static final int RightBottomToRightBottom = 3;
    public static final int LeftBottomToLeftBottom = 4;
    public static final int CenterToCenter = 5;
    public static final int LanczosResample = 6;
    public static final int NearestNeighbourResample = 7;
    public static final int AdaptiveResample = 8;
    public static final int BilinearResample = 9;
    public static final int HighQualityResample = 10;
    public static final int CatmullRom = 11;
    public static final int CubicConvolution = 12;
    public static final int CubicBSpline = 13;
    public static final int Mitchell = 14;
    public static final int SinC = 15;
    public static final int Bell = 16;

    /**
     * Private, so no code outside this class can create an instance.
     */
    private ResampleMode() {
    }

    static {
        // Runs once at class initialization. Reading a constant alone may not trigger it, because
        // compile-time constant fields are inlined into the code that reads them.
        register(new ResampleModeInfo());
    }

    private static final class ResampleModeInfo extends ConstantBinding {
        ResampleModeInfo() {
            // Integer.class declares the value type, matching the int fields.
            super(ResampleMode.class, Integer.class);
            // The name strings are separate literals from the field names, so renaming a field
            // does not change the name registered for it.
            addConstant("None", ResampleMode.None);
            addConstant("LeftTopToLeftTop", ResampleMode.LeftTopToLeftTop);
            addConstant("RightTopToRightTop", ResampleMode.RightTopToRightTop);
            addConstant("RightBottomToRightBottom", ResampleMode.RightBottomToRightBottom);
            addConstant("LeftBottomToLeftBottom", ResampleMode.LeftBottomToLeftBottom);
            addConstant("CenterToCenter", ResampleMode.CenterToCenter);
            addConstant("LanczosResample", ResampleMode.LanczosResample);
            addConstant("NearestNeighbourResample", ResampleMode.NearestNeighbourResample);
            addConstant("AdaptiveResample", ResampleMode.AdaptiveResample);
            addConstant("BilinearResample", ResampleMode.BilinearResample);
            addConstant("HighQualityResample", ResampleMode.HighQualityResample);
            addConstant("CatmullRom", ResampleMode.CatmullRom);
            addConstant("CubicConvolution", ResampleMode.CubicConvolution);
            addConstant("CubicBSpline", ResampleMode.CubicBSpline);
            addConstant("Mitchell", ResampleMode.Mitchell);
            addConstant("SinC", ResampleMode.SinC);
            addConstant("Bell", ResampleMode.Bell);
        }
    }
}
