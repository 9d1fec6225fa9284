package com.belvovio.signature.internal.c.a.pd.internal.drawing6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Specifies how a texture or gradient is tiled when it is smaller than the area being filled.
 */
public final class WrapMode {
    /**
     * The values 0 to 4 are registered with EnumBase under the names below.
     */
    public static final int tile = 0;
    public static final int tileFlipX = 1;
    public static final int tileFlipY = 2;
    public static final int tileFlipXY = 3;
    public static final int clamp = 4;

    static {
        // Registers a name for each constant with EnumBase, which is needed before the values can
        // be looked up by name.
        EnumBase.register(new EnumBase.EnumDefinition(WrapMode.class, Integer.class) {
            {
                addConstant("Tile", tile);
                addConstant("TileFlipX", tileFlipX);
                addConstant("TileFlipY", tileFlipY);
                addConstant("TileFlipXY", tileFlipXY);
                addConstant("Clamp", clamp);
            }
        });
    }
}
