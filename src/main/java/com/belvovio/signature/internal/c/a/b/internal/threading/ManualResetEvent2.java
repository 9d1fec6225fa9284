package com.belvovio.signature.internal.c.a.b.internal.threading;

/**
 * Passes 1 as the mode, the same value as EventResetMode.manualReset.
 */
public final class ManualResetEvent2 extends WaitHandle3
{
    /**
     * Initializes a new instance of the ManualResetEvent2 class with a Boolean value
     * indicating whether to set the initial state to signaled.
     *
     * @param initialState true to set the initial state to signaled; false to set the
     *            initial state to nonsignaled.
     */
    public ManualResetEvent2(boolean initialState)
    {
        super(initialState, 1);
    }
}
