/*
 * Handed to execute as the running task's view of its own run. Cancellation is read from the
 * interrupt monitor that the task's cancel sets. Progress reports are forwarded to the owning
 * provider through ProgressHelper, and the last reported event is kept for getProgress.
 */
package com.belvovio.signature.internal.c.a.i.internal.tasks;

import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressHelper;
import com.belvovio.signature.internal.c.a.i.internal.progress.ProgressProvider;
import com.belvovio.signature.internal.c.a.i.multithreading.InterruptMonitor;
import com.belvovio.signature.internal.c.a.i.progressmanagement.EventType;

public class TaskState implements IAsyncTaskState {
    private final InterruptMonitor monitor;
    private final ProgressProvider progressSink;
    /**
     * Volatile because the worker writes it while other threads may read it through getProgress.
     */
    private volatile EventType progress;

    public TaskState(InterruptMonitor monitor, ProgressProvider progressSink) {
        this.monitor = monitor;
        this.progressSink = progressSink;
    }

    @Override
    public final boolean isCanceled() {
        return this.monitor.isInterrupted();
    }

    @Override
    public final EventType getProgress() {
        return this.progress;
    }

    @Override
    public final void indicateProgress(EventType progress) {
        try {
            // The finally block records the new progress even if raising the event throws, and the
            // exception still propagates to the caller.
            ProgressHelper.raiseEvent(this.progressSink, progress);
        } finally {
            this.progress = progress;
        }
    }

    @Override
    public final void incrementProgressMaxValue(int delta) {
        // Forwards the delta to the provider, and the recorded progress is not changed.
        ProgressHelper.advance(this.progressSink, delta);
    }
}
