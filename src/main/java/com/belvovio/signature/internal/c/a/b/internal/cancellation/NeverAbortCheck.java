package com.belvovio.signature.internal.c.a.b.internal.cancellation;

/**
 * An implementation of AbortCheck that NEVER stops execution.
 */
public class NeverAbortCheck implements AbortCheck {
    @Override
    final public boolean shouldAbort(boolean throwIfAborted) {
        // The flag is ignored, because this check never aborts and so never has anything to throw.
        return false;
    }
}
