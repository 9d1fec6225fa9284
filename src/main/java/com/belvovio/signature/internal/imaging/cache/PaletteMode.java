package com.belvovio.signature.internal.imaging.cache;

/**
 * Specifies mode that is used for palette transformation.
 */
public final class /*enum*/PaletteMode extends com.belvovio.signature.internal.vendor.imaging.core.system.Enum {
    /**
     * Destination palette does not presented.
     */
    public final static int paletteIgnore = 0x00000000;

    /**
     * Indices specified in source palette get their equivalents in destination palette.
     */
    public final static int paletteConversion = 0x00000001;

    /**
     * The equivalent destination index for some source index is determined by
     * the index select callback.
     */
    public final static int customConverter = 0x00000002;

    static {
        // The registered names carry the same values as the int fields above. Converters test
        // paletteMode against the literals 0, 1 and 2, so these must stay in step.
        com.belvovio.signature.internal.vendor.imaging.core.system.Enum.register(
                new com.belvovio.signature.internal.vendor.imaging.core.system.Enum.SimpleEnum(PaletteMode.class, Integer.class) {
            {
                addConstant("PaletteIgnore", 0L);
                addConstant("PaletteConversion", 1L);
                addConstant("CustomConverter", 2L);
            }
        });
    }

    /**
     * Never instantiated; the mode is passed around as a plain int.
     */
    private PaletteMode() {
    }

    ;

}
