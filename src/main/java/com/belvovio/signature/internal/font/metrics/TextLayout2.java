/*
 * Runs a sequence of layout steps against a render context, passing a status from one step to the
 * next starting at 1. It then runs a LayoutRunner, created on first use, on the same context.
 */
package com.belvovio.signature.internal.font.metrics;

import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutRunner;

public class TextLayout2 {
    private String label = null;
    private LayoutRunner cache = null;
    private boolean ready = false;

    public final boolean isReady() {
        return this.ready;
    }

    protected final LayoutRunner getCache() {
        if (this.cache == null) {
            this.cache = new LayoutRunner();
        }
        return this.cache;
    }

    public final void runSteps(RenderContext2 ctx, LayoutStep[] stages) {
        int status = 1;
        for(LayoutStep stage : stages) {
            // Each step receives the status returned by the one before it; the final status is not
            // kept, and the runner still runs when stages is empty.
            status = stage.apply(status, ctx);
        }
        this.getCache().run(ctx);
    }

    public static FlagSource createFlag(boolean value) {
        return new TextLayout2.Flag(value);
    }

    public static class Flag implements FlagSource {
        private boolean value;

        public Flag(boolean value) {
            this.value = value;
        }
    }
}
