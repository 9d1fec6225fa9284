package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

/**
 * A timer built on java.util.Timer that can be rescheduled and disposed. There are
 * two basic options. You can specify a due time WITHOUT a period, which will cause
 * this timer to run ONCE after the due time expires, OR you can specify a due time
 * along with a period, which will cause this timer to run repeatedly.
 */
public final class PeriodicTimer implements Disposable
{
    /**
     * Replaced by a new daemon Timer on every reschedule, because a java.util.Timer that has been
     * cancelled cannot accept further tasks.
     */
    private java.util.Timer timer;
    /**
     * Template task kept so changeTimer can cancel it; later schedules use fresh copies, since a
     * TimerTask can be scheduled only once.
     */
    private TimerCallbackTask callbackTask;

    private long dueTime = SuspendReason.ZERO;

    private long period = SuspendReason.ZERO;

    private boolean disposed = false;
    /**
     * 0xfffffffe is 4,294,967,294 ms, about 49.7 days; changeTimerInternal rejects a larger due
     * time or period.
     */
    private final static long maxDueTime = 0xfffffffeL;

    //----------------------------------------------------------------------------------------------------
    //          Constructor (Java) #1.
    //----------------------------------------------------------------------------------------------------

    /**
     * Constructs a new instance of the PeriodicTimer class. sets up the timers initial schedule
     *
     * @param callback A TimerCallback delegate representing a method to be executed.
     * @param state    An object containing information to be used by the callback method, or null.
     * @param dueTime  The amount of time to wait before the callback is invoked. 0 will immediatly fire the callback
     *                 -1 will prevent any invocation
     * @param period   The time interval between invocations of callback. Specify Timeout.Infinite
     *                 to disable periodic signaling.
     */
    public PeriodicTimer(TimerCallback callback,
                         Object state,
                         int dueTime,
                         int period)
    {
        // int arguments are widened to long, so initialize validates the same values.
        initialize(callback, state,
                (long)dueTime,
                (long)period);
    }

    //----------------------------------------------------------------------------------------------------
    //          Constructor (Java) #2.
    //----------------------------------------------------------------------------------------------------

    /**
     * Constructs a new instance of the PeriodicTimer class. sets up the timers initial schedule
     *
     * @param callback A TimerCallback delegate representing a method to be executed.
     * @param state    An object containing information to be used by the callback method, or null.
     * @param dueTime  The amount of time to wait before the callback is invoked. 0 will immediatly fire the callback
     *                 -1 will prevent any invocation
     * @param period   The time interval between invocations of callback. Specify Timeout.Infinite
     *                 to disable periodic signaling.
     */
    public PeriodicTimer(TimerCallback callback,
                         Object state,
                         long dueTime,
                         long period)
    {
        initialize(callback, state, dueTime, period);
    }

    //----------------------------------------------------------------------------------------------------
    //          Constructor (Java) #3.
    //----------------------------------------------------------------------------------------------------

    /**
     * Constructs a new instance of the PeriodicTimer class. sets up the timers initial schedule
     *
     * @param callback A TimerCallback delegate representing a method to be executed.
     * @param state    An object containing information to be used by the callback method, or null.
     * @param dueTime  The amount of time to wait before the callback is invoked. 0 will immediatly fire the callback
     *                 -1 will prevent any invocation
     * @param period   The time interval between invocations of callback. Specify Timeout.Infinite
     *                 to disable periodic signaling.
     */
    public PeriodicTimer(TimerCallback callback,
                         Object state,
                         TimeSpan dueTime,
                         TimeSpan period)
    {
        // Only getMilliseconds() of each TimeSpan is used, cast to long.
        initialize(callback, state,
                (long)dueTime.getMilliseconds(),
                (long)period.getMilliseconds());
    }

    //----------------------------------------------------------------------------------------------------
    //          Constructor (Java) #4.
    //----------------------------------------------------------------------------------------------------

    /**
     * Constructs a new instance of the PeriodicTimer class. creates a timer that is explicitly suspended
     *
     * @param callback A TimerCallback delegate representing a method to be executed.
     */
    public PeriodicTimer(TimerCallback callback)
    {
        // The timer passes itself as the callback state and schedules nothing; changeTimer must be
        // called to start it.
        initialize(callback, this, SuspendReason.ZERO, SuspendReason.ZERO);
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : methods that configure the initial setup of the timer. See the
    //                       Constructor description for details.
    //           RETURNS   : None.
    //----------------------------------------------------------------------------------------------------

    private void initialize(TimerCallback callback,
                            Object state,
                            long dueTime,
                            long period)
    {
        // All arguments are checked before any timer is created, so a rejected call leaves no
        // timer thread behind.
        if (callback == null)
        {
            throw new ArgumentNullException2("callback");
        }

        if (dueTime < SuspendReason.ZERO)
        {
            throw new ArgumentOutOfRangeException2("dueTime");
        }

        if (period < SuspendReason.ZERO)
        {
            throw new ArgumentOutOfRangeException2("period");
        }

        this.dueTime = dueTime;
        this.period = period;

        // Daemon thread, so a pending timer does not keep the JVM alive.
        timer = new java.util.Timer(true);
        callbackTask = new TimerCallbackTask(callback, state);

        // A dueTime equal to SuspendReason.ZERO leaves the task unscheduled; otherwise a zero
        // period means a single run after dueTime.
        if (this.dueTime != SuspendReason.ZERO) {
            if (this.period == SuspendReason.ZERO || this.period == 0L) {
                timer.schedule(callbackTask, this.dueTime);
            }
            else {
                // Repeats every period ms after the first run, each delay measured from the
                // previous run's actual start (fixed delay).
                timer.schedule(callbackTask, this.dueTime, this.period);
            }
        }
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Change the timer schedule. Dueful to either start up an initially
    //                       configured timer, start a new timer when it was originally explicitly
    //                       suspended or to stop a timer from firing.
    //           RETURNS   : Boolean indicating if the timer was successfully changed.
    //----------------------------------------------------------------------------------------------------

    public boolean changeTimer(int dueTime,
                               int period)
    {
        return changeTimerInternal((long)dueTime, (long)period);
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Same utility as changeTimer with integer parameters but uses TimeSpans.
    //           RETURNS   : Boolean indicating if the timer was successfully changed.
    //----------------------------------------------------------------------------------------------------

    public boolean changeTimer(TimeSpan dueTime,
                               TimeSpan period)
    {
        return changeTimerInternal((long)dueTime.getMilliseconds(), (long)period.getMilliseconds());
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Method to dispose of this timer object and cancel its underlying
    //                       timer. A callback that is already running is allowed to complete.
    //           RETURNS   : Nothing
    //----------------------------------------------------------------------------------------------------

    @Override
    public void dispose()
    {
        // Repeated calls do nothing; after disposal changeTimer returns false instead of
        // rescheduling.
        if (disposed)
        {
            return;
        }

        disposed = true;

        // Timer.cancel lets a callback that is already running finish but prevents any further
        // runs.
        timer.cancel();

        // With these references cleared, every other method must check disposed before touching
        // timer or callbackTask.
        callbackTask = null;
        timer = null;

        dueTime = SuspendReason.ZERO;
        period = SuspendReason.ZERO;
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Change the timer schedule. Dueful to either start up an initially
    //                       configured timer, start a new timer when it was originally explicitly
    //                       suspended or to stop a timer from firing.
    //           RETURNS   : Boolean indicating if the timer was successfully changed.
    //----------------------------------------------------------------------------------------------------

    public boolean changeTimer(long dueTime,
                               long period)
    {
        return changeTimerInternal(dueTime, period);
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Validates the new schedule, cancels the current timer and schedules a
    //                       fresh copy of the callback task on a new timer.
    //           RETURNS   : False if the timer has already been disposed, otherwise true.
    //----------------------------------------------------------------------------------------------------

    private boolean changeTimerInternal(long dueTime,
                                        long period)
    {
        // Range checks come before the disposed check, so bad arguments throw even on a disposed
        // timer.
        if (dueTime > maxDueTime)
        {
            throw new ArgumentOutOfRangeException2("dueTime", "Due time too large");
        }

        if (period > maxDueTime)
        {
            throw new ArgumentOutOfRangeException2("period", "Period too large");
        }

        if (dueTime < SuspendReason.ZERO)
        {
            throw new ArgumentOutOfRangeException2("dueTime");
        }

        if (period < SuspendReason.ZERO)
        {
            throw new ArgumentOutOfRangeException2("period");
        }

        if (disposed)
        {
            return false;
        }

        this.dueTime = dueTime;
        this.period = period;
        // The old timer and the template task are both cancelled before the new timer exists, so
        // the old schedule fires no more; a callback already running still completes.
        timer.cancel();
        callbackTask.cancel();

        // A new Timer is needed because the cancelled one rejects schedule calls.
        timer = new java.util.Timer(true);

        if (this.dueTime != SuspendReason.ZERO) {
            if (this.period == SuspendReason.ZERO || this.period == 0L) {
                // A copy is scheduled since the template task was cancelled above and a TimerTask
                // cannot be scheduled twice.
                timer.schedule(callbackTask.copy(), this.dueTime);
            }
            else {
                timer.schedule(callbackTask.copy(), this.dueTime, this.period);
            }
        }

        // True even when the new dueTime leaves the timer suspended.
        return true;
    }

    //----------------------------------------------------------------------------------------------------
    //             PURPOSE : Dispose this timer object and then signal the given wait handle.
    //           RETURNS   : Always true.
    //----------------------------------------------------------------------------------------------------

    public boolean disposeWith(WaitHandle2 notifyObject)
    {
        // Checked before disposing, so a null argument leaves the timer running.
        if (notifyObject == null)
        {
            throw new ArgumentNullException2("notifyObject");
        }

        // Disposal finishes before the event is set, so a woken waiter sees the timer already
        // cancelled. notifyObject must be a ResettableEvent; any other WaitHandle2 fails the cast
        // after disposal.
        dispose();

        ((ResettableEvent)notifyObject).set();
        return true;
    }

    //****************************************************************************************************
    //
    //
    //    INNER CLASS : TimerCallbackTask is the TimerTask that gets scheduled to perform the timer callback.
    //                  It extends Java Timer task and allows for interfacing with the Java scheduling
    //                  framework.
    //
    //
    //****************************************************************************************************

    class TimerCallbackTask extends java.util.TimerTask
    {
        /**
         * Task that runs the callback with the stored state on the Timer's thread.
         */
        private TimerCallback callback;
        private Object state;

        //----------------------------------------------------------------------------------------------------
        //             PURPOSE : TimerTask constructor
        //           RETURNS   : None.
        //----------------------------------------------------------------------------------------------------

        TimerCallbackTask(TimerCallback callback, Object state)
        {
            this.callback = callback;
            this.state = state;
        }

        //----------------------------------------------------------------------------------------------------
        //             PURPOSE : Method called by the timer to execute the user specified callback
        //           RETURNS   : None.
        //----------------------------------------------------------------------------------------------------

        @Override
        public void run()
        {
            // Runs on the timer's single thread; an exception escaping here ends that thread, and
            // no further tasks of this timer run.
            callback.invoke(state);
        }

        //----------------------------------------------------------------------------------------------------
        //             PURPOSE : Create a copy of this timer task
        //           RETURNS   : A copy of this timer task
        //----------------------------------------------------------------------------------------------------

        public TimerCallbackTask copy()
        {
            // Shares the same callback and state references; only the TimerTask scheduling status
            // is new.
            return new TimerCallbackTask(callback, state);
        }

        //----------------------------------------------------------------------------------------------------
        //             PURPOSE : Overrides Object.clone to return a copy of this timer task
        //           RETURNS   : A copy of this timer task (as an object) which can be cast to TimerCallbackTask
        //----------------------------------------------------------------------------------------------------

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return copy();
        }
    }
}
