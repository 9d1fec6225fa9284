package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 * Specifies how repeated copies of an image are used to tile an area.
 */
public final class WrapMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    /**
     * Only the int constants are used; no instance is ever created.
     */
    private WrapMode() { }
    
    static
    {
        // Registers the constant names with the Enum registry when the class is first loaded.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new WrapModeValues());
    }
    
    private static final class WrapModeValues
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        WrapModeValues()
        {
            super(WrapMode.class, Integer.class);
            // Each name and number must match its public constant below; for example, "Clamp" must
            // stay paired with 4, or name and value lookups disagree.
            addConstant("Tile", 0);
            addConstant("TileFlipX", 1);
            addConstant("TileFlipY", 2);
            addConstant("TileFlipXY", 3);
            addConstant("Clamp", 4);
        }
    }

    /**
     * Tiles the image in both the X and Y directions.
     * <p>
     * Integer value = 0
     */
    public static final int Tile = 0;

    /**
     * Reverses the image horizontally and
     * then tiles the image in both the X and Y directions
     * <p>
     * Integer value = 1
     */
    public static final int TileFlipX = 1;

    /**
     * Reverses the image vertically and then tiles the image
     * in both the X and Y directions.
     * <p>
     * Integer value = 2
     */
    public static final int TileFlipY = 2;

    /**
     * Reverses the image horizontally and
     * vertically and then tiles the image in both the X
     * and Y directions.
     * <p>
     * Integer value = 3
     */
    public static final int TileFlipXY = 3;

    /**
     * Clamps the image.
     * <p>
     * Integer value = 4
     */
    public static final int Clamp = 4;
}
