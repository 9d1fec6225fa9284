/*
 * Integer constants for three recovery modes, none 0, consistent 1 and maximal 2, registered with
 * EnumBase in a static block under their display names; the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * <p>Recovery mode.</p>
 */
public final class RecoverMode extends EnumBase {
    public static final int NONE = 0;

    public static final int CONSISTENT_RECOVER = 1;

    public static final int MAXIMAL_RECOVER = 2;

    private RecoverMode() {
    }

    static {
        register(new ValueEnumInfo(RecoverMode.class, Integer.class) {
            {
                addValue("None", (long) NONE);
                addValue("ConsistentRecover", (long) CONSISTENT_RECOVER);
                addValue("MaximalRecover", (long) MAXIMAL_RECOVER);
            }
        });
    }
}
