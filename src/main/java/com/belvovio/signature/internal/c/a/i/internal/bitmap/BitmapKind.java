/*
 * Defines integer constants for each bitmap kind and, in a static initializer, registers a
 * matching table of names and values with the Enum base.
 */
package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.external.vendor.imaging.system.Enum;

public final class BitmapKind extends Enum {
    public static final int BITMAP = 0x4D42;
    public static final int BITMAP_ARRAY = 0x4142;
    public static final int COLOR_ICON = 0x4943;
    public static final int COLOR_POINTER = 0x5043;
    public static final int ICON = 0x4349;
    public static final int POINTER = 0x5450;
    static {
        register(new BitmapKind.Constants());
    }

    private BitmapKind() {
    }


    private static class Constants extends Enum.SimpleEnum {
        Constants() {
            super(BitmapKind.class, Integer.class);
            // Each name is paired with the same value as the matching int constant above, written
            // as a long, so the two lists must change together.
            addConstant("Bitmap", 0x00004D42L);
            addConstant("BitmapArray", 0x00004142L);
            addConstant("ColorIcon", 0x00004943L);
            addConstant("ColorPointer", 0x00005043L);
            addConstant("Icon", 0x00004349L);
            addConstant("Pointer", 0x00005450L);
        }
    }
}
