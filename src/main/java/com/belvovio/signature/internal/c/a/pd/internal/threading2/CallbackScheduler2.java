/*
 * Schedules callbacks on the inherited thread pool, either once or at a fixed rate, and when a
 * wait handle is given it also starts a dedicated thread that runs the same runner each time that
 * handle signals. schedule7 and schedule6 turn int or TimeSpan input into milliseconds and pass it
 * to schedule5, which validates, schedules, registers and returns a TimerState holding the future.
 * pendingTasks maps each runner to its waiting thread. A thread removes its own entry once its
 * runner is cancelled, and finalize interrupts any threads still listed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.handle.DataHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * <p>
 * Compared to ScheduledThreadPoolExecutor CallbackScheduler2 associates execution of the callback with a
 * specific instance of WaitHandle.
 *
 */
class CallbackScheduler2 extends ScheduledThreadPoolExecutor
{
    /**
     * Keyed by runner; put by register and removed by the waiting thread, both while holding the
     * wait handle's monitor.
     */
    private HashMap<CallbackRunner, ManagedThread> pendingTasks = new HashMap<CallbackRunner, ManagedThread>(1000);

    public CallbackScheduler2(int corePoolSize)
    {
        super(corePoolSize);
    }

    public TimerState schedule7(final WaitHandle2 waitHandle, final TaskCallback callback, final Object state,
                                final int millisecondsTimeOutInterval, final boolean executeOnlyOnce)
    {
        // Widening keeps -1 as -1, so the same range check in schedule5 applies.
        return schedule5( waitHandle, callback, state, (long) millisecondsTimeOutInterval, executeOnlyOnce);
    }

    public TimerState schedule5(final WaitHandle2 waitHandle, final TaskCallback callback, final Object state,
                                final long millisecondsTimeOutInterval, final boolean executeOnlyOnce)
    {
        // Only -1 is allowed below zero; it reaches the one-shot schedule below, which runs the
        // task at once because the executor treats negative delays as zero.
        if (millisecondsTimeOutInterval < -1)
        {
            throw new ArgumentOutOfRangeException2("millisecondsTimeOutInterval",
                        "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        java.util.concurrent.ScheduledFuture task;
        // The same runner goes to the executor and to the wait-handle thread, so both paths run
        // one callback with one state.
        final CallbackRunner runner = new CallbackRunner(callback, true, state);

        // For repeating use the interval is also the period, and scheduleAtFixedRate rejects a
        // period of zero or less, so a non-positive interval is scheduled once instead.
        if (!executeOnlyOnce && millisecondsTimeOutInterval > 0)
        {
            // With an interval of 500 and executeOnlyOnce false, the first run is after 500 ms and
            // then every 500 ms.
            task = scheduleAtFixedRate(runner, millisecondsTimeOutInterval,
                    millisecondsTimeOutInterval, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        else
        {
            // With executeOnlyOnce true and 500, the runner runs once after 500 ms; with 0 or -1
            // it runs without delay.
            task = schedule(runner, millisecondsTimeOutInterval, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        if (waitHandle != null)
        {
            // The new thread locks the same handle before it can remove its entry, so holding the
            // monitor here makes the put in register happen before any remove.
            synchronized (waitHandle)
            {
                register(runner, waitHandle);
            }
        }

        final TimerState timerState = new TimerState();
        // The future is wrapped in a handle and stored as the timer; the owner is null when no
        // wait handle was given.
        timerState.setTimer(new NativeHandle(DataHandle.wrap(task)));
        timerState.setOwner(waitHandle);

        return timerState;
    }

    public TimerState schedule6(final WaitHandle2 waitHandle, final TaskCallback callback, final Object state,
                                final TimeSpan timeSpan, final boolean executeOnlyOnce)
    {
        // The extra upper check rejects, for example, 2147483648 ms, which schedule5 on its own
        // would accept.
        final long millisecondsTimeOutInterval = (long) timeSpan.getMilliseconds();

        if (millisecondsTimeOutInterval < -1)
        {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Number must be either non-negative and less than or equal to Int32.MaxValue or -1.");
        }

        if (millisecondsTimeOutInterval > (long) java.lang.Integer.MAX_VALUE)
        {
            throw new ArgumentOutOfRangeException2("timeout",
                    "Argument must be less than or equal to 2^31 - 1 milliseconds.");
        }

        return schedule5(waitHandle, callback, state, millisecondsTimeOutInterval, executeOnlyOnce);
    }

    // Starts a thread that runs the callback each time the wait handle is signalled.
    private void register(final CallbackRunner runner, final WaitHandle2 waitHandle)
    {
        final ThreadBody body = new ThreadBody()
        {
            @Override
            public void run()
            {
                synchronized (waitHandle)
                {
                    // The loop ends only once the runner is cancelled; each pass blocks in
                    // waitOne, clears the ready flag and runs the callback on this thread.
                    while (runner != null && waitHandle != null && !runner.isCancelled())
                    {
                        waitHandle.waitOne();
                        runner.setReady(false);
                        runner.run();
                    }

                    if (runner != null)
                    {
                        pendingTasks.remove(runner);
                    }
                }
            }
        };

        final ManagedThread t = new ManagedThread(body);
        t.start();
        pendingTasks.put(runner, t);
    }

    /**
     * Interrupts threads still waiting on their handles, then empties the map before the
     * executor's own finalize.
     */
    @Override
    protected void finalize()
    {
        for (final ManagedThread t : pendingTasks.values())
        {
            t.interrupt();
        }

        pendingTasks.clear();
        super.finalize();
    }
}
