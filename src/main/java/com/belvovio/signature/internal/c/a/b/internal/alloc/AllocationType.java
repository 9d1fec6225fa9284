package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Defines available memory allocation methods.
 */
public final class AllocationType extends EnumBase {
    /**
     * Allocates less when not enough memory, but retries until allocation succeeds.
     */
    public static final int STANDARD = 0;

    /**
     * Does not change requested allocation size.
     */
    public static final int EXACT = 1;

    /**
     * Does not change requested allocation size.
     */
    public static final int EXACT_MAX_ALLOWED = 2;

    /**
     * Limits allocations to at most 84000 bytes, or to a smaller configured size limit.
     */
    public static final int SMALL_OBJECT = 3;

    static {
        // Registers the names used when a value is formatted, such as in AllocatorFactory's error
        // message.
        register(new ValueEnumInfo(AllocationType.class, Integer.class) {
            {
                this.addValue("Standard", 0L);
                this.addValue("Exact", 1L);
                this.addValue("ExactMaxAllowed", 2L);
                this.addValue("SmallObject", 3L);
            }
        });
    }

    private AllocationType() {
    }
}
