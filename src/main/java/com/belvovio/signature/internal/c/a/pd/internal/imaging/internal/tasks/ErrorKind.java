/*
 * Integer constants classifying a task error as none, out of memory or system error, plus a static
 * block that registers a name for each value with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class ErrorKind extends EnumBase {
    /**
     * No error.
     */
    public static final int NONE = 0;

    /**
     * Out of memory exception.
     */
    public static final int OUT_OF_MEMORY = 1;

    /**
     * General / system error.
     */
    public static final int SYSTEM_ERROR = 2;

    private ErrorKind() {
    }

    static {
        // Runs once when the class is initialized; the registered names use 0, 1 and 2, matching
        // the public constants.
        EnumBase.register(new ErrorKindRegistration());
    }

    private final static class ErrorKindRegistration extends ConstantBinding {
        ErrorKindRegistration() {
            super(ErrorKind.class, Integer.class);
            this.addConstant("None", ((long) (0L)));
            this.addConstant("OutOfMemoryError", ((long) (1L)));
            this.addConstant("SystemError", ((long) (2L)));
        }
    }
}
