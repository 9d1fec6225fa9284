/*
 * Declares sixteen int constants, 0 through 15, and registers them with EnumBase through a
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class RotateFlipType extends EnumBase {
    /**
     * Values follow 4 × flip group + rotation step. The flip groups are FlipNone 0, FlipX 1, FlipY
     * 2 and FlipXY 3, and the steps are None 0, 90 1, 180 2 and 270 3, so Rotate180FlipY is 4 × 2
     * + 2 = 10.
     */
    public static final int RotateNoneFlipNone = 0;
    public static final int Rotate90FlipNone = 1;
    public static final int Rotate180FlipNone = 2;
    public static final int Rotate270FlipNone = 3;
    public static final int RotateNoneFlipX = 4;
    public static final int Rotate90FlipX = 5;
    public static final int Rotate180FlipX = 6;
    public static final int Rotate270FlipX = 7;
    public static final int RotateNoneFlipY = 8;
    public static final int Rotate90FlipY = 9;
    public static final int Rotate180FlipY = 10;
    public static final int Rotate270FlipY = 11;
    public static final int RotateNoneFlipXY = 12;
    public static final int Rotate90FlipXY = 13;
    public static final int Rotate180FlipXY = 14;
    public static final int Rotate270FlipXY = 15;

    private RotateFlipType() {
    }

    static {
        // Runs once at class initialization; reading one of the constant fields alone may not
        // trigger it, since such fields are inlined at compile time.
        register(new RotateFlipTypeInfo());
    }

    private static final class RotateFlipTypeInfo extends ConstantBinding {
        RotateFlipTypeInfo() {
            // Integer.class declares the value type, matching the int fields. The name strings are
            // separate literals, so renaming a field leaves its registered name unchanged.
            super(RotateFlipType.class, Integer.class);
            addConstant("RotateNoneFlipNone", RotateFlipType.RotateNoneFlipNone);
            addConstant("Rotate90FlipNone", RotateFlipType.Rotate90FlipNone);
            addConstant("Rotate180FlipNone", RotateFlipType.Rotate180FlipNone);
            addConstant("Rotate270FlipNone", RotateFlipType.Rotate270FlipNone);
            addConstant("RotateNoneFlipX", RotateFlipType.RotateNoneFlipX);
            addConstant("Rotate90FlipX", RotateFlipType.Rotate90FlipX);
            addConstant("Rotate180FlipX", RotateFlipType.Rotate180FlipX);
            addConstant("Rotate270FlipX", RotateFlipType.Rotate270FlipX);
            addConstant("RotateNoneFlipY", RotateFlipType.RotateNoneFlipY);
            addConstant("Rotate90FlipY", RotateFlipType.Rotate90FlipY);
            addConstant("Rotate180FlipY", RotateFlipType.Rotate180FlipY);
            addConstant("Rotate270FlipY", RotateFlipType.Rotate270FlipY);
            addConstant("RotateNoneFlipXY", RotateFlipType.RotateNoneFlipXY);
            addConstant("Rotate90FlipXY", RotateFlipType.Rotate90FlipXY);
            addConstant("Rotate180FlipXY", RotateFlipType.Rotate180FlipXY);
            addConstant("Rotate270FlipXY", RotateFlipType.Rotate270FlipXY);
        }
    }
}
