/*
 * Holds two int clamp-mode values, 0 and 1, and when the class initializes it registers a loader
 * that binds the names "RectClamp" and "BitmapClamp" to them.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;

public final class ClampModes extends EnumBase {

    public static final int RECT_CLAMP = 0;
    public static final int BITMAP_CLAMP = 1;

    private ClampModes() {
    }

    private static final class ClampModesLoader extends EnumBase.ConstantBinding {

        ClampModesLoader() {
            super(ClampModes.class, Integer.class);

            // These literals copy the fields above, so a change to either value must be made in
            // both places.
            addConstant("RectClamp", 0);
            addConstant("BitmapClamp", 1);
        }
    }

    static {
        EnumBase.register(new ClampModesLoader());
    }
}
