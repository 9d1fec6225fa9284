/*
 * Declares the two flood fill modes, border 0 and surface 1, as int constants. When the class is
 * initialized, it passes register a binding that lists the same values under FLOODFILL-prefixed
 * names typed as Integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class FloodFillMode extends EnumBase {
    public static final int BORDER = 0;
    public static final int SURFACE = 1;

    private FloodFillMode() {
    }

    static {
        register(new FloodFillModeRegistry());
    }

    private static final class FloodFillModeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        FloodFillModeRegistry() {
            super(FloodFillMode.class, Integer.class);
            addConstant("FLOODFILLBORDER", 0L);
            addConstant("FLOODFILLSURFACE", 1L);
        }
    }
}
