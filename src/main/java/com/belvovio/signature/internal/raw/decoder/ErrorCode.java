/*
 * Defines the integer codes 16 and 22 as constants, and a static block registers a name-to-value
 * table for them with the Enum base.
 */
package com.belvovio.signature.internal.raw.decoder;

public final class ErrorCode extends com.belvovio.signature.internal.ext.lib.imaging.system.Enum {
    public static final int ERROR_INPUT_VALUE = 22;
    public static final int EBUSY = 16;

    /**
     * The private constructor means no instances are made; the class only carries constants.
     */
    private ErrorCode() {
    }

    static {
        // Runs when the class is initialised. Reading ERROR_INPUT_VALUE or EBUSY alone does not
        // trigger it, because compile-time constants are inlined at the use site.
        com.belvovio.signature.internal.ext.lib.imaging.system.Enum.register(new ErrorCodeTable());
    }

    private static final class ErrorCodeTable extends SimpleEnum {
        ErrorCodeTable() {
            super(ErrorCode.class, Integer.class);
            addConstant("Ebusy", 16L);
            addConstant("ErrorInputValue", 22L);
        }
    }
}
