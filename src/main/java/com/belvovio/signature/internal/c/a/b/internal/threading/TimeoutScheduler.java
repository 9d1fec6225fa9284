package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.shared.engine.internal.handles.DataHandle;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * This class used to register callbacks (timers) so that the callback is
 * invoked in a timer thread when it expires.</p>
 *
 */
class TimeoutScheduler extends ScheduledThreadPoolExecutor {

    /**
     * Maps each registered callback to the thread watching its wait handle. That thread removes
     * its own entry when its loop ends, and finalize interrupts whatever is left.
     */
    private HashMap<CallbackRunnable, ManagedThread> schedule = new HashMap<CallbackRunnable, ManagedThread>(1000);

    public TimeoutScheduler(int corePoolSize) {
        super(corePoolSize);
    }

    /**
     *
     * Schedules the callback after the given delay and, for the wait handle,
     * starts a thread that runs the callback each time the handle is signaled.
     *
     * @param waitObject The wait handle to watch.
     * @param callBack The callback to run.
     * @param state State passed to the callback.
     * @param millisecondsTimeOutInterval The delay in milliseconds; must not be
     * less than -1.
     * @param executeOnlyOnce true to run the callback once after the delay;
     * false to run it repeatedly at that interval.
     * @return The handle of the registration.
     */
    public RegisteredWaitHandle registerWait(WaitHandle2 waitObject, AsyncBoolInvoker callBack, Object state, int millisecondsTimeOutInterval, boolean executeOnlyOnce) {
        // Only widens to long. The long overload does the range check.
        return registerWait(waitObject, callBack, state, (long) millisecondsTimeOutInterval, executeOnlyOnce);
    }

    /**
     *
     * Schedules the callback after the given delay and, for the wait handle,
     * starts a thread that runs the callback each time the handle is signaled.
     *
     * @param waitObject The wait handle to watch.
     * @param callBack The callback to run.
     * @param state State passed to the callback.
     * @param millisecondsTimeOutInterval The delay in milliseconds; must not be
     * less than -1.
     * @param executeOnlyOnce true to run the callback once after the delay;
     * false to run it repeatedly at that interval.
     * @return The handle of the registration.
     */
    public RegisteredWaitHandle registerWait(WaitHandle2 waitObject, AsyncBoolInvoker callBack, Object state, long millisecondsTimeOutInterval, boolean executeOnlyOnce) {
        // Only values below -1 are rejected here. The upper limit of 2^31 - 1 is checked only by
        // the TimeSpan overload.
        if (millisecondsTimeOutInterval < -1)
        {
            throw new ArgumentOutOfRangeException2("millisecondsTimeOutInterval", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        // One instance is both handed to the executor and passed to attach, so the timer and the
        // watcher thread run and cancel the same object.
        CallbackRunnable callbackAsRunnable = new CallbackRunnable(callBack, true, state);
        ScheduledFuture fut;
        // The first run comes after one interval and later runs follow at that interval.
        // scheduleAtFixedRate rejects a period of zero or less, so a non-positive interval is
        // scheduled once instead.
        if (!executeOnlyOnce && millisecondsTimeOutInterval > 0) {
            fut = this.scheduleAtFixedRate(callbackAsRunnable, millisecondsTimeOutInterval,
                    millisecondsTimeOutInterval, TimeUnit.MILLISECONDS);
        } else {
            // The executor treats a negative delay as zero, so -1 runs the callback as soon as a
            // pool thread is free.
            fut = this.schedule(callbackAsRunnable, millisecondsTimeOutInterval, TimeUnit.MILLISECONDS);
        }
        // Uses the same monitor that the watcher thread holds for its whole loop.
        if (waitObject != null) {
            synchronized (waitObject) {
                attach(callbackAsRunnable, waitObject);
            }
        }
        RegisteredWaitHandle handle = new RegisteredWaitHandle();
        // The future is wrapped so the returned handle can reach the scheduled task.
        handle.setTimeout(new Handle(DataHandle.wrap(fut)));
        handle.setWaitHandle(waitObject);
        return handle;
    }

    /**
     *
     * Schedules the callback after the given delay and, for the wait handle,
     * starts a thread that runs the callback each time the handle is signaled.
     *
     * @param waitObject The wait handle to watch.
     * @param callBack The callback to run.
     * @param state State passed to the callback.
     * @param timeout The delay; in milliseconds it must be between -1 and
     * 0x7FFFFFFF (2^31 - 1).
     * @param executeOnlyOnce true to run the callback once after the delay;
     * false to run it repeatedly at that interval.
     * @return The handle of the registration.
     */
    public RegisteredWaitHandle registerWait(WaitHandle2 waitObject, AsyncBoolInvoker callBack, Object state, TimeSpan timeout, boolean executeOnlyOnce) {
        long millisecondsTimeOutInterval = (long) timeout.getTotalMilliseconds();
        if (millisecondsTimeOutInterval < -1)
        {
            throw new ArgumentOutOfRangeException2("timeout", "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");

        }
        if (millisecondsTimeOutInterval > 0x7FFFFFFF) {
            throw new ArgumentOutOfRangeException2("timeout", "Argument must be less than or equal to 2^31 - 1 milliseconds.");
        }
        return registerWait(waitObject, callBack, state, millisecondsTimeOutInterval, executeOnlyOnce);
    }

    /**
     * Starts one watcher thread per registration and records it in schedule.
     */
    private void attach(final CallbackRunnable callbackRunnable, final WaitHandle2 waitHandle) {
        // Runs the callback each time the wait handle is signaled, until the callback is cancelled.
        AsyncActionHandler runnable = new AsyncActionHandler() {
            @Override
            public void execute() {
                // The handle's monitor is held across every wait and run until the loop exits.
                synchronized (waitHandle) {
                    while (callbackRunnable != null && waitHandle != null && !callbackRunnable.isCancelled()) {
                        waitHandle.waitOne();
                        // The ready flag is cleared before each signaled run.
                        callbackRunnable.setReady(false);
                        callbackRunnable.run();
                    }
                    if (callbackRunnable != null) {
                        schedule.remove(callbackRunnable);
                    }
                }
            }
        };
        ManagedThread managedThread = new ManagedThread(runnable);
        managedThread.start();
        schedule.put(callbackRunnable, managedThread);
    }

    /**
     * Interrupts every watcher still recorded and empties the map before the executor's own
     * finalization.
     */
    @Override
    protected void finalize()
    {
        for (ManagedThread managedThread : schedule.values()) {
            managedThread.interrupt();
        }
        schedule.clear();
        super.finalize();
    }
}
