/*
 * An EventWaitHandle fixed to AutoReset mode; callers choose only the initial state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

public final class AutoResetEvent  extends EventWaitHandle {

    public AutoResetEvent (boolean initialState) {
        super(initialState, EventResetMode.AutoReset);
    }
}
