/*
 * Declares the YCbCr positioning codes 1 (centered) and 2 (co-sited) as int constants and
 * registers a binding that names them "Centered" and "CoSited" once the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * YCbCr positioning.
 */
public final class YCbCrPositioning extends EnumBase {
    /**
     * Centered.
     */
    public static final int CENTERED = 1;

    /**
     * Co-sited.
     */
    public static final int CO_SITED = 2;

    static {
        EnumBase.register(new Registry());
    }

    private YCbCrPositioning() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(YCbCrPositioning.class, Integer.class);

            // The values begin at 1, so no name is bound to 0.
            addConstant("Centered", (long) CENTERED);
            addConstant("CoSited", (long) CO_SITED);
        }
    }
}
