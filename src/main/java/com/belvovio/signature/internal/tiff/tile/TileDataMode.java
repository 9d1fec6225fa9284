package com.belvovio.signature.internal.tiff.tile;

/**
 * Where the data of a region is read from.
 */
public final class TileDataMode extends com.belvovio.signature.internal.ext.lib.imaging.system.Enum {
    /**
     * The region is not available in the buffered data.
     */
    public static final short missesData = -1;

    /**
     * The region is read from the copied buffer.
     */
    public static final short buffer = 0;

    /**
     * The region is read from the current pixels.
     */
    public static final short pixels = 1;

    static {
        // Registers the constant names with the Enum base. The values match the codes
        // TiffTileReader.classifyRegion returns.
        com.belvovio.signature.internal.ext.lib.imaging.system.Enum.register(new ConstantsRegistrar());
    }

    /**
     * Holds only constants and is never instantiated.
     */
    private TileDataMode() {}

    private static final class ConstantsRegistrar extends com.belvovio.signature.internal.ext.lib.imaging.system.Enum.SimpleEnum {
        ConstantsRegistrar()
        {
            super(TileDataMode.class, Short.class);

            addConstant("MissesData", -1L);
            addConstant("Buffer", 0L);
            addConstant("Pixels", 1L);
        }
    }
}
