/*
 * Defines the integer codes for TIFF photometric interpretation values and registers a
 * name-to-value binding for them with EnumBase, so each constant can also be looked up by its
 * capitalised name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class PhotometricInterpretation extends com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase {
    public static final int minIsWhite = 0;
    public static final int minIsBlack = 1;
    public static final int rgb = 2;
    public static final int palette = 3;
    public static final int mask = 4;
    public static final int separated = 5;
    public static final int ycbcr = 6;
    public static final int cielab = 8;
    public static final int icclab = 9;
    public static final int itulab = 10;
    public static final int logl = 32844;
    public static final int logluv = 32845;

    static {
        // Runs only when the class is initialised; reading the int fields alone does not trigger
        // it, because Java inlines compile-time constants where they are used.
        com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase.register(new PhotometricInterpretationInfo());
    }

    private PhotometricInterpretation() {
    }

    private static final class PhotometricInterpretationInfo extends com.belvovio.signature.internal.bundled.lib.pd.internal.enums.EnumBase.ConstantBinding {
        PhotometricInterpretationInfo() {
            super(PhotometricInterpretation.class, Integer.class);
            // Each name and long value here must stay in step with the matching int field above,
            // since nothing links the two.
            addConstant("MinIsWhite", 0L);
            addConstant("MinIsBlack", 1L);
            addConstant("Rgb", 2L);
            addConstant("Palette", 3L);
            addConstant("Mask", 4L);
            addConstant("Separated", 5L);
            addConstant("Ycbcr", 6L);
            addConstant("Cielab", 8L);
            addConstant("Icclab", 9L);
            addConstant("Itulab", 10L);
            addConstant("Logl", 32844L);
            addConstant("Logluv", 32845L);
        }
    }
}
