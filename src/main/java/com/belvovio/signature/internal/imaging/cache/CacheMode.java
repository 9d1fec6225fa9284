package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.library.imaging.system.Enum;

/**
 * Specifies available cache modes.
 */
public final class CacheMode extends Enum
{

    /**
     * This is the default mode: memory is used first and disk is used
     * when memory allocation is not possible.
     */
    public static final int auto = 0;
    /**
     * Allocate all stream cache to disk.
     */
    public static final int cacheOnDiskOnly = 1;
    /**
     * Allocate all stream cache to memory.
     */
    public static final int cacheInMemoryOnly = 2;

    static {
        // The registered names must map to the same numbers as the int constants above, which are
        // also stored as plain ints.
        Enum.register(new Enum.SimpleEnum(CacheMode.class, Integer.class) {
            {
                addConstant("Auto", 0L);
                addConstant("CacheOnDiskOnly", 1L);
                addConstant("CacheInMemoryOnly", 2L);
            }
        });
    }

    /**
     * Only the static constants are used, so no instances are created.
     */
    private CacheMode() {
    }
}
