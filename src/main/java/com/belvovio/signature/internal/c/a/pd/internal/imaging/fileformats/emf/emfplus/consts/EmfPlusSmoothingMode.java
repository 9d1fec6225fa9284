/*
 * Holds byte codes 0 to 5 for smoothing modes. The static initializer registers them through a
 * SimpleEnum registrar that lists every name with its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusSmoothingMode extends Enum {
    public static final byte SmoothingModeDefault = 0;
    public static final byte SmoothingModeHighSpeed = 1;
    public static final byte SmoothingModeHighQuality = 2;
    public static final byte SmoothingModeNone = 3;
    public static final byte SmoothingModeAntiAlias8x4 = 4;
    public static final byte SmoothingModeAntiAlias8x8 = 5;

    private EmfPlusSmoothingMode() {
    }

    static {
        // Reading the fields alone does not trigger this block, because compile-time constants are
        // inlined where they are used. Registration happens only when the class itself is
        // initialized.
        Enum.register(new SmoothingModeRegistrar());
    }

    private static final class SmoothingModeRegistrar extends SimpleEnum {
        SmoothingModeRegistrar() {
            // Byte.class matches the byte fields. Every value added below lies between 0 and 5,
            // which fits in a byte.
            super(EmfPlusSmoothingMode.class, Byte.class);
            addConstant("SmoothingModeDefault", 0L);
            addConstant("SmoothingModeHighSpeed", 1L);
            addConstant("SmoothingModeHighQuality", 2L);
            addConstant("SmoothingModeNone", 3L);
            addConstant("SmoothingModeAntiAlias8x4", 4L);
            addConstant("SmoothingModeAntiAlias8x8", 5L);
        }
    }

}
