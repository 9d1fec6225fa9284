/*
 * Carries the cancellation flag and progress listener into a running task, along with a stopwatch
 * started at construction. isReady reports whether the flag is set, and AsyncResultBase records
 * that value as the cancelled outcome.
 */
package com.belvovio.signature.internal.c.a.a.g.async;

import com.belvovio.signature.internal.imaging.codec.callbacks.ProgressListener;
import com.belvovio.signature.internal.imaging.codec.callbacks.Readable;
import com.belvovio.signature.internal.core.shared.system.common.concurrent.ThreadStateFlag;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Stopwatch;

public class AsyncTaskContext implements Readable {

    private final ThreadStateFlag waitHandle;
    private final ProgressListener callback;
    private final Stopwatch context;

    public AsyncTaskContext(ThreadStateFlag waitHandle, ProgressListener callback) {
        this.waitHandle = waitHandle;
        this.callback = callback;
        this.context = Stopwatch.startNew();
    }

    @Override
    public final boolean isReady() {
        return this.waitHandle.isFlagged();
    }
}
