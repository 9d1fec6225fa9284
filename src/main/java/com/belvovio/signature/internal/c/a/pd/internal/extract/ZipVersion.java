/*
 * Named int constants for four version levels, Unknown through Version22 mapped to 0 to 3,
 * registered with EnumBase through an EnumDefinition that pairs each name with the same number as
 * a long.
 */
package com.belvovio.signature.internal.c.a.pd.internal.extract;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ZipVersion extends EnumBase {
    public static final int unknown = 0;
    public static final int version10 = 1;
    public static final int version21 = 2;
    public static final int version22 = 3;

    static {
        register(new EnumBase.EnumDefinition(ZipVersion.class, Integer.class) {
            {
                addValue("Unknown", 0L);
                addValue("Version10", 1L);
                addValue("Version21", 2L);
                addValue("Version22", 3L);
            }
        });
    }

    /**
     * The private constructor keeps the class from being instantiated outside itself; it only
     * carries constants.
     */
    private ZipVersion() {
    }
}
