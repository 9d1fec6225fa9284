/*
 * Defines five int codes, 0 through 4, and registers them with EnumBase through an Integer-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class WrapMode extends EnumBase {
    public static final int TILE = 0;
    public static final int TILE_FLIP_X = 1;
    public static final int TILE_FLIP_Y = 2;
    /**
     * TILE_FLIP_XY equals TILE_FLIP_X | TILE_FLIP_Y (1 | 2 = 3), but that bit pattern holds for
     * these three codes only; CLAMP (4) is a separate code.
     */
    public static final int TILE_FLIP_XY = 3;
    public static final int CLAMP = 4;

    static {
        EnumBase.register(new Registrar());
    }

    private WrapMode() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(WrapMode.class, Integer.class);
            addConstant("WrapModeTile", (long) TILE);
            addConstant("WrapModeTileFlipX", (long) TILE_FLIP_X);
            addConstant("WrapModeTileFlipY", (long) TILE_FLIP_Y);
            addConstant("WrapModeTileFlipXY", (long) TILE_FLIP_XY);
            addConstant("WrapModeClamp", (long) CLAMP);
        }
    }
}
