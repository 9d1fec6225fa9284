/*
 * Integer status codes for a read: success 0, no more data 1, failed 2. The static block registers
 * them by name with the Enum registry, and the private constructor prevents instances.
 */
package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class ReadStatus extends Enum {

    private ReadStatus() {
    }

    /**
     * The success.
     */
    public static final int SUCCESS = 0;

    /**
     * The no more data.
     */
    public static final int NO_MORE_DATA = 1;

    /**
     * The failed.
     */
    public static final int FAILED = 2;

    static {
        register(new Enum.SimpleEnum(ReadStatus.class, Integer.class) {
            {
                addConstant("Success", SUCCESS);
                addConstant("NoMoreData", NO_MORE_DATA);
                addConstant("Failed", FAILED);
            }
        });
    }

}
