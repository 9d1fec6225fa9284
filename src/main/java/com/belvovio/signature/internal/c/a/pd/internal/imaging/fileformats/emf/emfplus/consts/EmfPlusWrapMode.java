/*
 * Holds integer codes 0 to 4 for wrap modes. The static initializer registers them with the shared
 * Enum support through a SimpleEnum registrar listing each name and value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusWrapMode extends Enum {
    public static final int WrapModeTile = 0;
    public static final int WrapModeTileFlipX = 1;
    public static final int WrapModeTileFlipY = 2;
    public static final int WrapModeTileFlipXY = 3;
    public static final int WrapModeClamp = 4;

    private EmfPlusWrapMode() {
    }

    static {
        Enum.register(new WrapModeRegistrar());
    }

    /**
     * The registrar is a private nested class, so only this holder's static initializer creates
     * it, and it does so once.
     */
    private static final class WrapModeRegistrar extends SimpleEnum {
        WrapModeRegistrar() {
            super(EmfPlusWrapMode.class, Integer.class);
            addConstant("WrapModeTile", 0L);
            addConstant("WrapModeTileFlipX", 1L);
            addConstant("WrapModeTileFlipY", 2L);
            addConstant("WrapModeTileFlipXY", 3L);
            addConstant("WrapModeClamp", 4L);
        }
    }

}
