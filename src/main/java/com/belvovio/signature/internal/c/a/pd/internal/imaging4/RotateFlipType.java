/*
 * Names the sixteen int codes for combinations of a rotation in quarter turns and a mirror flip,
 * and registers each name with its value in EnumBase using Integer as the value type. The low two
 * bits count quarter turns, 0 to 3 for 0, 90, 180 and 270 degrees, and the next two bits pick the
 * flip: 4 for X, 8 for Y, 12 for both. For example, Rotate270FlipY is 8 + 3 = 11.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RotateFlipType extends EnumBase {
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

    /**
     * The private constructor stops instances being made; the codes are used as plain ints.
     */
    private RotateFlipType() {
    }

    static {
        // The names and values registered here must match the constants above one for one, since
        // the int fields and this table are kept separately.
        EnumBase.register(new EnumBase.EnumDefinition(RotateFlipType.class, Integer.class) {
            {
                addConstant("RotateNoneFlipNone", 0L);
                addConstant("Rotate90FlipNone", 1L);
                addConstant("Rotate180FlipNone", 2L);
                addConstant("Rotate270FlipNone", 3L);

                addConstant("RotateNoneFlipX", 4L);
                addConstant("Rotate90FlipX", 5L);
                addConstant("Rotate180FlipX", 6L);
                addConstant("Rotate270FlipX", 7L);

                addConstant("RotateNoneFlipY", 8L);
                addConstant("Rotate90FlipY", 9L);
                addConstant("Rotate180FlipY", 10L);
                addConstant("Rotate270FlipY", 11L);

                addConstant("RotateNoneFlipXY", 12L);
                addConstant("Rotate90FlipXY", 13L);
                addConstant("Rotate180FlipXY", 14L);
                addConstant("Rotate270FlipXY", 15L);
            }
        });
    }
}
