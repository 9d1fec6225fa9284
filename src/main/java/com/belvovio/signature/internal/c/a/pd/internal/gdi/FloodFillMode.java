/*
 * Defines the two flood fill mode codes, 0 and 1, and registers a descriptor naming them when the
 * class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

public final class FloodFillMode extends EnumBase {
    
    /**
     * Private: the class is used only for its constants.
     */
    private FloodFillMode() {
    }
    
    static {
        register(new FloodFillModeDescriptor());
    }

    public static final int FLOODFILL_BORDER = 0x00000000;
    public static final int FLOODFILL_SURFACE = 0x00000001;

    /**
     * A descriptor class holding all flood fill modes.
     */
    private static final class FloodFillModeDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        FloodFillModeDescriptor() {
            super(FloodFillMode.class, Integer.class);
            // Bound names are "FloodFillBorder" and "FloodFillSurface", not the field names; the
            // int casts are no-ops.
            addConstant("FloodFillBorder", (int)FLOODFILL_BORDER);
            addConstant("FloodFillSurface", (int)FLOODFILL_SURFACE);
        }        
    }
}
