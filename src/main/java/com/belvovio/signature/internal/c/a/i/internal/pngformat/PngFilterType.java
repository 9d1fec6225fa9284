/*
 * Holds PNG row filter codes as int constants and registers them by name through Enum.register
 * when the class initializes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngformat;

/**
 * PNG filter type
 */

public final class PngFilterType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    /**
     * No filter applied
     */
    public static final int NONE = 0;
    /**
     * Subtraction filter
     */
    public static final int SUB = 1;
    /**
     * Up filter
     */
    public static final int UP = 2;
    /**
     * Average filter
     */
    public static final int AVG = 3;
    /**
     * Paeth filter
     */
    public static final int PAETH = 4;
    /**
     * Adaptive filter
     */
    public static final int ADAPTIVE = 5;

    static {
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum(PngFilterType.class, Integer.class) {
            {
                // Codes 0 to 4 match the filter type byte the PNG format puts before each row; 5
                // is outside that range and names no single filter in the format.
                this.addConstant("None", PngFilterType.NONE);
                this.addConstant("Sub", PngFilterType.SUB);
                this.addConstant("Up", PngFilterType.UP);
                this.addConstant("Avg", PngFilterType.AVG);
                this.addConstant("Paeth", PngFilterType.PAETH);
                this.addConstant("Adaptive", PngFilterType.ADAPTIVE);
            }
        });
    }

    /**
     * Private, so no instances exist.
     */
    private PngFilterType() {
    }
}
