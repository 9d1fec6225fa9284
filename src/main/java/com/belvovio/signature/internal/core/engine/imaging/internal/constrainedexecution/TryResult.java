/*
 * Defines three integer constants for try results, from 0 (none) to 2 (success), and registers the
 * same names and values with the Enum registry in a static initializer.
 */
package com.belvovio.signature.internal.core.engine.imaging.internal.constrainedexecution;

import com.belvovio.signature.internal.core.engine.imaging.system.Enum;

public final class TryResult extends Enum {
    public static final int none = 0;
    public static final int mayFail = 1;
    public static final int success = 2;

    static {
        // The registered values repeat the field values and must stay in step with them.
        Enum.register(new SimpleEnum(TryResult.class, Integer.class) {
            {
                addConstant("None", 0L);
                addConstant("MayFail", 1L);
                addConstant("Success", 2L);
            }
        });
    }
}
