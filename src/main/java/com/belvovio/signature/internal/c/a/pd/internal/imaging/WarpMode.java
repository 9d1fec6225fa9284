package com.belvovio.signature.internal.c.a.pd.internal.imaging;

/**
 * Holds only int constants for warp modes; the private constructor keeps it from being
 * instantiated.
 */
public final class WarpMode extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum
{
    
    private WarpMode()
    {
        
    }
    
    /**
     * Registers the names so the Enum helpers can map between names and values of this type.
     */
    static
    {
        com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new WarpModeValues());
    }

    /**
     * Specifies that the warp transformation is constructed such that
     * the destination points map to a perspective
     * transformation of the source rectangle.
     * <p>
     * Integer value = 0
     */
    public static final int Perspective = 0;

    /**
     * Specifies that the warp transformation is constructed such that
     * the destination points map to a bilinear
     * transformation of the source rectangle.
     * <p>
     * Integer value = 1
     */
    public static final int Bilinear = 1;

    private static final class WarpModeValues
            extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum
    {
        WarpModeValues()
        {
            super(WarpMode.class, Integer.class);
            // The names and numbers here must match the public constants, or lookups by name and
            // by value disagree.
            addConstant("Perspective", 0);
            addConstant("Bilinear", 1);
        }
    }
}
