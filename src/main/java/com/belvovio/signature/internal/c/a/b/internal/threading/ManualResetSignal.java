/*
 * A wait handle created with the given signaled state and a waiting count of zero.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

public final class ManualResetSignal extends WaitHandle3
{
    public ManualResetSignal(boolean isSignaled)
    {
        super(isSignaled, 0);
    }
}
