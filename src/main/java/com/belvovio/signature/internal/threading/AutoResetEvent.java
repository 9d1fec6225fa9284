/*
 * Reset event built with a wait count of one, so finishing a wait never clears the signaled flag.
 */
package com.belvovio.signature.internal.threading;

public final class AutoResetEvent extends ResetEvent {
    public AutoResetEvent(boolean signaled) {
        super(signaled, 1);
    }
}
