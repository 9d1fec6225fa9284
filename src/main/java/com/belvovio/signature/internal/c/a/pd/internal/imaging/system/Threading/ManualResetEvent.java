/*
 * An EventWaitHandle fixed to ManualReset mode; callers choose only the initial state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

public final class ManualResetEvent  extends EventWaitHandle {

    public ManualResetEvent (boolean initialState) {
        super(initialState, EventResetMode.ManualReset);
    }
}
