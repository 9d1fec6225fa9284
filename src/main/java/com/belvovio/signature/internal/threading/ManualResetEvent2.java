/*
 * Reset event built with a wait count of zero, so any wait that ends with the event signaled
 * clears the flag and installs a fresh latch.
 */
package com.belvovio.signature.internal.threading;

public final class ManualResetEvent2 extends ResetEvent {
    public ManualResetEvent2(boolean signaled) {
        super(signaled, 0);
    }
}
