package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies whether bitmap color data contains explicit red, green, and blue (RGB) values or palette indices.
 */
public final class DibColorUsage extends EnumBase {
    
    private DibColorUsage() {
    }
    
    static {
        register(new DibColorUsageDescriptor());
    }

    /**
     * Zero is DIB_RGB_COLORS, so an int field that was never set reads as that value.
     */
    public static final int DIB_RGB_COLORS = 0x00000000;
    public static final int DIB_PAL_COLORS = 0x00000001;
    public static final int DIB_PAL_INDICES = 0x00000002;

    /**
     * A descriptor class holding all DIB color usages.
     */
    private static final class DibColorUsageDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        DibColorUsageDescriptor() {
            super(DibColorUsage.class, Integer.class);
            // Names are registered in the fields' upper-case spelling, not in the Pascal case most
            // sibling enums use.
            addConstant("DIB_RGB_COLORS", (int)DIB_RGB_COLORS);
            addConstant("DIB_PAL_COLORS", (int)DIB_PAL_COLORS);
            addConstant("DIB_PAL_INDICES", (int)DIB_PAL_INDICES);
        }        
    }
}
