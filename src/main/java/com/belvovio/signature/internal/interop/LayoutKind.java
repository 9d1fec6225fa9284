/*
 * Holds three layout-kind codes as int constants and registers them with EnumBase from a static
 * initializer, pairing each display name with the number of its constant.
 */
package com.belvovio.signature.internal.interop;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class LayoutKind extends EnumBase {
    public static final int auto = 3;
    public static final int explicit = 2;
    public static final int sequential = 0;

    static {
        register(new ValueEnumInfo(LayoutKind.class, Integer.class) {
            {
                addValue("Auto", 3L);
                addValue("Explicit", 2L);
                addValue("Sequential", 0L);
            }
        });
    }
}
