/*
 * Bit-flag enumeration of layer locks: transparent pixels 1, image pixels 2 and position 4 combine
 * with OR. Registration as a FlaggedEnum at class load lets combined values map back to names.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class LayerLockFlags extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int NONE = 0;
    public static final int LOCK_TRANSPARENT_PIXELS = 1;
    public static final int LOCK_IMAGE_PIXELS = 2;
    public static final int LOCK_POSITION = 4;
    /**
     * Equals 1 | 2 | 4, so it covers exactly the three single locks.
     */
    public static final int LOCK_ALL = 7;

    private LayerLockFlags() {
    }

    static {
        register(new LayerLockFlagsDefinition());
    }

    private static final class LayerLockFlagsDefinition extends FlaggedEnum {
        LayerLockFlagsDefinition() {
            super(LayerLockFlags.class, Integer.class);
            addConstant("None", 0L);
            addConstant("LockTransparentPixels", 1L);
            addConstant("LockImagePixels", 2L);
            addConstant("LockPosition", 4L);
            addConstant("LockAll", 7L);
        }
    }
}
