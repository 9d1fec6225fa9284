/*
 * Defines four world transform modes, 1 to 4, as int fields, and on class initialization registers
 * a binding that repeats each under its MWT_ name. The field names drop that prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The World Transforms enum.
 */
public final class WorldTransforms extends EnumBase {
    /**
     * Numbering starts at 1 and runs to SET at 4, so 0 matches none of these modes.
     */
    public static final int IDENTITY = 1; /*MWT_IDENTITY*/
    public static final int LEFTMULTIPLY = 2; /*MWT_LEFTMULTIPLY*/
    public static final int RIGHTMULTIPLY = 3; /*MWT_RIGHTMULTIPLY*/
    public static final int SET = 4; /*MWT_SET*/

    static {
        // Runs once, on class initialization.
        register(new WorldTransformConstants());
    }

    private WorldTransforms() {
    }

    private static final class WorldTransformConstants extends ConstantBinding {
        WorldTransformConstants() {
            // Integer.class is the value type for the long literals 1L to 4L.
            super(WorldTransforms.class, Integer.class);
            addConstant("MWT_IDENTITY", 1L);
            addConstant("MWT_LEFTMULTIPLY", 2L);
            addConstant("MWT_RIGHTMULTIPLY", 3L);
            addConstant("MWT_SET", 4L);
        }
    }
}
