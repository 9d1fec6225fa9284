/*
 * Holds a scheduling handle and an optional callback for a job, and can cancel the job when the
 * handle wraps a ScheduledFuture. Both constructors start with a handle built from -1L, and
 * cancelling always resets the job to that state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NativeMemoryPointer;

import java.util.concurrent.ScheduledFuture;

public final class ScheduledJob {
    private NativeMemoryPointer handle;
    private WaitHandle2 callback;

    public ScheduledJob() {
        this.callback = null;
        this.handle = new NativeMemoryPointer(-1L);
    }

    public ScheduledJob(final WaitHandle2 callback) {
        this();
        this.callback = callback;
    }

    void setHandle(final NativeMemoryPointer handle) {
        this.handle = handle;
    }

    void setCallback(final WaitHandle2 callback) {
        this.callback = callback;
    }

    public boolean cancel2(final WaitHandle2 waitObject) {
        boolean result = false;
        // Only a handle whose wrapped value is a ScheduledFuture can be cancelled; with any other
        // value, or a null handle, the result stays false.
        if (this.handle != null && this.handle.getWrapper().getValue() instanceof ScheduledFuture) {
            // Passing true lets the future interrupt the running task rather than only preventing
            // a start.
            result = ((ScheduledFuture) this.handle.getWrapper().getValue()).cancel(true);
        }
        // The handle and callback are reset even when nothing was cancelled, so a second call
        // returns false.
        this.handle = new NativeMemoryPointer(-1L);
        this.callback = null;
        return result;
    }
}
