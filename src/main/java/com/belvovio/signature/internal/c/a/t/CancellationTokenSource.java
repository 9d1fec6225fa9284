/*
 * Owns a one-way cancellation flag; every token from getToken reads this flag, so cancel reaches
 * them all.
 */
package com.belvovio.signature.internal.c.a.t;

public class CancellationTokenSource {
    private boolean cancelled = false;

    public CancellationToken getToken() {
        return new CancellationToken(this);
    }

    public boolean isCancellationRequested() {
        return cancelled;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
