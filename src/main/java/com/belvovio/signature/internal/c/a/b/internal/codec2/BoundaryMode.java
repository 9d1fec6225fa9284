package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines the boundary extension modes.
 */
public final class BoundaryMode extends EnumBase {
    static {
        // Registers the names for EnumBase; their numbers must match the int constants below.
        register(new ValueEnumInfo(BoundaryMode.class, Integer.class) {
            {
                addValue("Extrapolate", 0L);
                addValue("Truncate", 1L);
            }
        });
    }

    private BoundaryMode() {
    }

    /**
     * The boundary extrapolation mode.
     */
    public static final int EXTRAPOLATE = 0;
    /**
     * The boundary truncation mode.
     */
    public static final int TRUNCATE = 1;
}
