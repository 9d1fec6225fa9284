/*
 * Int constants for the kind of flow an AsyncFlowControl undoes, registered by name with Enum when
 * the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Describes the types of asynchronous control flows.
 */
public final class AsyncFlowControlType  extends Enum {
    /**
     * None is what a disposed AsyncFlowControl is reset to.
     */
    public static final int None = 0x0;
    public static final int Execution = 0x1;
    public static final int Security = 0x2;

    static {
        Enum.register(new Enum.SimpleEnum(AsyncFlowControlType.class, Integer.class) {
            {
                addValue("None", None);
                addValue("Execution", Execution);
                addValue("Security", Security);
            }
        });
    }

    /**
     * Private, so the class only holds constants.
     */
    private AsyncFlowControlType() {
    }
}
