/*
 * Defines three integer codes for data categories, tasks, resources and assignments, and registers
 * them with EnumBase.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.EnumBase;

/**
 * Represents data categories
 */
public final class DataCategory extends EnumBase {
    public final static int Tasks = 0;
    public final static int Resources = 1;
    public final static int Assignments = 2;

    /**
     * The private constructor blocks instances, so the codes are only used as static ints.
     */
    private DataCategory() {
    }

    static {
        // The values 0, 1 and 2 must match the constants, in declaration order.
        register(new EnumValues(DataCategory.class, Integer.class) {
            {
                addValue(StringDecoder.decode(new byte[]{}), 0L);
                addValue(StringDecoder.decode(new byte[]{}), 1L);
                addValue(StringDecoder.decode(new byte[]{}), 2L);
            }
        });
    }
}
