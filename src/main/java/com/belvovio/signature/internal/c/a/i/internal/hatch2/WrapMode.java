package com.belvovio.signature.internal.c.a.i.internal.hatch2;

/**
 * Specifies how a texture or gradient is tiled when a shape is filled.
 */
public final class WrapMode extends com.belvovio.signature.internal.core.drawing.imaging.system.Enum {
    // Fields
    /**
     * Tiling without flips.
     */
    public static final int Tile = 0;
    /**
     * Tiling with horizontal flips.
     */
    public static final int TileFlipX = 1;
    /**
     * Tiling with vertical flips.
     */
    public static final int TileFlipY = 2;
    /**
     * Tiling with horizontal and vertical flips.
     */
    public static final int TileFlipXY = 3;
    /**
     * No tiling occurs.
     */
    public static final int Clamp = 4;

    static {
        // Registers the five tiling names with the Enum base class when the class loads. Values
        // run 0 to 4 with no gaps.
        com.belvovio.signature.internal.core.drawing.imaging.system.Enum.register(new com.belvovio.signature.internal.core.drawing.imaging.system.Enum.SimpleEnum(WrapMode.class, Integer.class) {
            {
                this.addConstant("Tile", Tile);
                this.addConstant("TileFlipX", TileFlipX);
                this.addConstant("TileFlipY", TileFlipY);
                this.addConstant("TileFlipXY", TileFlipXY);
                this.addConstant("Clamp", Clamp);
            }
        });
    }
}
