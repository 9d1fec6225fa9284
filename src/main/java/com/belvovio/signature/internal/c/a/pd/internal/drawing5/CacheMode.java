/*
 * Defines three integer cache-mode constants (0, 1 and 2) on a class that cannot be instantiated,
 * and registers a descriptor for them with EnumBase when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class CacheMode extends EnumBase {

    public static final int Auto = 0;

    public static final int CacheOnDiskOnly = 1;

    public static final int CacheInMemoryOnly = 2;

    static {
        register(new CacheModeDescriptor());
    }

    private CacheMode() {
    }

    /**
     * Binds each constant's name to its value as a long, matching the int fields above, so a new
     * mode needs both a field and an addConstant entry.
     */
    private static final class CacheModeDescriptor extends ConstantBinding {
        CacheModeDescriptor() {
            super(CacheMode.class, Integer.class);
            addConstant("Auto", 0L);
            addConstant("CacheOnDiskOnly", 1L);
            addConstant("CacheInMemoryOnly", 2L);
        }
    }
}
