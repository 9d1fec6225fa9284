/*
 * Defines the two graphics mode values, 1 and 2, as int fields, and on class initialization
 * registers a binding that repeats them under their GM_ names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The Graphics Modes enum.
 */
public final class GraphicsModes extends EnumBase {
    public static final int COMPATIBLE = 1; /*GM_COMPATIBLE*/
    public static final int ADVANCED = 2; /*GM_ADVANCED*/

    static {
        register(new GraphicsModeConstants());
    }

    private GraphicsModes() {
    }

    private static final class GraphicsModeConstants extends ConstantBinding {
        GraphicsModeConstants() {
            // Integer.class is the value type; the long literals 1L and 2L fit in it.
            super(GraphicsModes.class, Integer.class);
            addConstant("GM_COMPATIBLE", 1L);
            addConstant("GM_ADVANCED", 2L);
        }
    }
}
