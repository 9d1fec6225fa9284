package com.belvovio.signature.internal.c.a.pd.internal.tasks;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.Buffer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.PeriodicTimer;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SuspendReason;
import com.belvovio.signature.internal.c.a.pd.internal.threading.TimerCallback;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.WaitHandle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

/// <summary>
/// Represents delay timer suitable for asynchronous processing.
/// </summary>
public abstract class DelayTimer implements Disposable {

    // ID helpers
    private static long counter;

    /// <summary>
    /// Gets value indicating whether scheduler timer is running and waiting for its completion.
    /// </summary>
    public boolean isScheduled() {
        return scheduled;
    }

    private boolean scheduled = false;
    private PeriodicTimer timer;

    private long id;

    private boolean paused = false;

    /// <summary>
    /// Gets value indicating whether scheduler timer is paused and therefore delayed.
    /// </summary>
    public boolean isPaused() {
        return paused;
    }

    /**
     * First delay handed to the timer. It is kept, together with dueTime, so resume can restart
     * the same schedule.
     */
    private long interval = SuspendReason.INFINITE_TIMEOUT;

    // repeat period; infinite means a single shot
    private long dueTime = SuspendReason.INFINITE_TIMEOUT;

    // completion signal
    private Buffer completion = new Buffer(false);

    /// <summary>
    /// Gets the completion signal.
    /// </summary>
    public WaitHandle2 getCompletion() {
        return completion;
    }

    /// <summary>
    /// Marks the timer as paused and stops the current schedule.
    /// </summary>
    public void pause() {
        paused = true;

        if (scheduled) {
            // The timer is parked with both values infinite, but interval and dueTime are kept.
            // Resume therefore restarts the full delay, not the time left: schedule(500) paused
            // after 300 ms fires 500 ms after resume.
            timer.changeTimer(SuspendReason.INFINITE_TIMEOUT, SuspendReason.INFINITE_TIMEOUT);
        }
    }

    /// <summary>
    /// Resumes past schedule and restarts the timer with it.
    /// </summary>
    public void resume() {
        paused = false;

        if (scheduled) {
            // Only a pending schedule is restarted; a finished single shot stays idle.
            timer.changeTimer(interval, dueTime);
        }
    }

    /**
     * The timer starts idle with both timeouts infinite, so nothing fires until schedule is
     * called. Ids come from a counter shared by all instances, and the first timer gets 1.
     */
    protected DelayTimer() {
        // initialize ID
        id = ++counter;

        // Initialize timer with infinite timeout and no scheduling
        timer = new PeriodicTimer(new TimerCallback() {
                @Override
                public void invoke(Object state) {
                    // onTick runs before completion is set, so waiters see its effects. If onTick
                    // throws, scheduled stays true and completion stays unset.
                    onTick();

                    // if it's single call then complete it
                    if (dueTime == SuspendReason.INFINITE_TIMEOUT) {
                        scheduled = false;
                        completion.set();
                    }

                    // else it will continue as scheduled until canceled
                }
            },
            null, interval, dueTime);
    }

    /**
     * Creates new resumed single schedule. The current schedule is cancelled. 
     *
     * @param period
     *            The delay of the single schedule.
     */
    public void schedule(int period) {
        // prepare listeners
        completion.reset();

        // remember scheduling flag
        scheduled = true;

        // remember timing for pause/resume
        interval = period;
        // The int overload is a single shot and the long overload repeats: schedule(100) fires
        // once, while schedule(100L) fires after 100 ms and then every 100 ms.
        dueTime = SuspendReason.INFINITE_TIMEOUT;

        // While paused, the schedule is only recorded; resume starts it.
        if (!paused) {
            // start single schedule
            timer.changeTimer(interval, dueTime);
        }
    }

    /// <summary>
    /// Creates new resumed repeating schedule. The current schedule is cancelled. 
    /// </summary>
    public void schedule(long time) {
        // prepare listeners
        completion.reset();

        // remember scheduling flag
        scheduled = true;

        // remember timing for pause/resume
        interval = time;
        // A repeating schedule never sets completion from its ticks.
        dueTime = time;

        if (!paused) {
            // start repeating schedule
            timer.changeTimer(interval, dueTime);
        }
    }

    protected abstract void onTick();

    /// <summary>
    /// Releases resources.
    /// </summary>
    protected void release(boolean disposing) {
        // Nothing is released when disposing is false. Nulling the timer makes a second dispose a
        // no-op.
        if (disposing) {
            if (timer != null) {
                // cancel schedule
                timer.changeTimer(SuspendReason.INFINITE_TIMEOUT, SuspendReason.INFINITE_TIMEOUT);

                // dispose timer
                timer.dispose();
                timer = null;
            }
        }
    }

    @Override
    public void dispose() {
        release(true);
    }
}
