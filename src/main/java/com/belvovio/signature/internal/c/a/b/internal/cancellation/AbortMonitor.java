/*
 * Stops a recognition run either on request from another thread or once a time limit has passed,
 * measured against the shared ThreadTimer clock. A positive timeout takes a reference on that
 * clock in the constructor, which keeps its background ticker running, and release gives that
 * reference back. A zero or negative timeout never touches the clock, so only requestStop can end
 * the run.
 */
package com.belvovio.signature.internal.c.a.b.internal.cancellation;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.RecognitionAbortedException;
import com.belvovio.signature.internal.arrayutil.Releasable;

/**
 * It is an AbortCheck implementation that enables the recognition to be stopped through a timeout or a Stoppable instance.
 */
public class AbortMonitor implements Stoppable, AbortCheck, Releasable {
    /**
     * Volatile so that a requestStop from another thread is seen by the thread polling
     * shouldAbort.
     */
    protected volatile boolean aborted = false;
    protected long startTime;
    protected long timeout;
    protected boolean released = false;

    public AbortMonitor(int timeout) {
        this.timeout = timeout;

        ThreadTimer.instance.update();
        this.startTime = ThreadTimer.instance.elapsed;
        if (0 < this.timeout) {
            ThreadTimer.instance.acquire();
        }
    }

    @Override
    public void requestStop() {
        aborted = true;
    }

    @Override
    public boolean shouldAbort(boolean throwIfAborted) {
        boolean abort = aborted;

        if (0 < timeout) {
            // Reads the value the ticker keeps up to date without refreshing it, so the reading
            // can lag by one tick; e.g. startTime 1000, elapsed 1600 and timeout 500 give 600,
            // which aborts.
            long elapsed = ThreadTimer.instance.elapsed - startTime;
            abort = (timeout <= elapsed) || abort;
        }

        if (abort && throwIfAborted) {
            // Refreshes the clock first so the exception reports the time spent up to the throw.
            ThreadTimer.instance.update();
            long elapsed = ThreadTimer.instance.elapsed - startTime;
            throw new RecognitionAbortedException((int) elapsed);
        }
        return abort;
    }


    @Override
    public void release() {
        // The flag means the shared user count is decremented at most once, and only when the
        // constructor incremented it.
        if (!released) {
            released = true;
            if (0 < timeout) {
                ThreadTimer.instance.release();
            }
        }
    }
}
