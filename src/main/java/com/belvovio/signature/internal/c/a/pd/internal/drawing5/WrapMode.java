/*
 * Holds the five wrap mode constants, Tile, the three flip variants and Clamp, numbered 0 to 4. It
 * registers a descriptor for them with EnumBase as the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

public final class WrapMode extends EnumBase {
    public static final int Tile = 0;
    public static final int TileFlipX = 1;
    public static final int TileFlipY = 2;
    public static final int TileFlipXY = 3;
    public static final int Clamp = 4;

    static {
        register(new WrapModeDescriptor());
    }

    private WrapMode() {
    }

    /**
     * Binds each name to the same value as its field, so lookups by name or by value agree with
     * the int constants.
     */
    private static final class WrapModeDescriptor extends ConstantBinding {
        WrapModeDescriptor() {
            super(WrapMode.class, Integer.class);
            addConstant("Tile", 0L);
            addConstant("TileFlipX", 1L);
            addConstant("TileFlipY", 2L);
            addConstant("TileFlipXY", 3L);
            addConstant("Clamp", 4L);
        }
    }
}
