package com.belvovio.signature.internal.c.a.b.internal.runtime;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Values that can be used as arguments to {@link ReliabilityContract#operationResult()}.
 */
public final class OperationResult extends EnumBase {

    static {
        // Registered numbers must match the int constants below, since annotation arguments pass
        // the constants.
        register(new EnumBase.ValueEnumInfo(OperationResult.class, Integer.class) {
            {
                addValue("None", 0L);
                addValue("MayFail", 1L);
                addValue("Success", 2L);
            }
        });
    }

    /**
     * States neither failure nor success for the operation.
     */
    public static final int NONE = 0;

    /**
     * The operation might not succeed.
     */
    public static final int MAY_FAIL = 1;

    /**
     * The operation will always succeed.
     */
    public static final int SUCCESS = 2;
}
