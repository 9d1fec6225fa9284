/*
 * Read-only view of a source's cancellation flag; a token whose source is null never reports
 * cancellation.
 */
package com.belvovio.signature.internal.c.a.t;

public class CancellationToken {
        private final CancellationTokenSource source;

        CancellationToken(CancellationTokenSource source) {
            this.source = source;
        }

        public boolean isCancellationRequested() {
            return (source != null && source.isCancellationRequested());
        }
}
