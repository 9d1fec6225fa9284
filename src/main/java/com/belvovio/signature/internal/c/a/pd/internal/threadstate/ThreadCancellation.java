/*
 * Gives each thread its own cancellation token through a ThreadLocal, which callers can replace
 * with a shared token or reset to a fresh one. Cancelling a token sets a flag that the threads
 * polling it then see.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threadstate;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ThreadSafe;

public class ThreadCancellation implements CancellationToken {
    /**
     * Volatile so that a cancel() made on one thread is seen by another thread polling this token.
     */
    private volatile boolean cancelled = false;

    // Each thread lazily gets its own token until one is set explicitly.
    @ThreadSafe
    private static final ThreadLocal<CancellationToken> current = new ThreadLocal<CancellationToken>() {
        protected CancellationToken create() {
            return new ThreadCancellation();
        }

        @Override
        protected CancellationToken initialValue() {
            return create();
        }
    };

    public static CancellationToken getCurrent() {
        return current.get();
    }

    public static void setCurrent(CancellationToken token) {
        // Passing null clears the slot, so the next get creates a new, uncancelled token.
        if (token == null) {
            current.remove();
        } else {
            current.set(token);
        }
    }

    /**
     * On a thread with no token yet, this creates one and returns false.
     */
    public static boolean isCurrentCancelled() {
        return current.get().isCancelled();
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }
}
