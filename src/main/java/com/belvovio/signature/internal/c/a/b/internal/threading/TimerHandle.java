/*
 * Wraps a daemon java.util.Timer that runs an AsyncActionInvoker with a state object. initialize
 * checks the arguments and schedules one run after dueTime, or repeated runs when period is
 * neither unset nor zero. change cancels the current timer and task, then schedules a copy of the
 * task on a new Timer with the new times. release cancels the timer and marks the handle disposed,
 * after which change returns false.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

import java.util.Timer;
import java.util.TimerTask;

public final class TimerHandle implements Releasable
{
	private Timer timer;
    private TimerCallbackTask task;
	/**
	 * unsetValue marks a time that is not scheduled; values below it are rejected.
	 */
	private long dueTime = ThreadDefaults.unsetValue;
	private long period = ThreadDefaults.unsetValue;
	private boolean disposed = false;

	/**
	 * copy exists because a cancelled or already scheduled TimerTask cannot be scheduled again, so
	 * change schedules a fresh task with the same callback and state.
	 */
	class TimerCallbackTask extends TimerTask
    {
        private Object state;
        private AsyncActionInvoker callback;

        TimerCallbackTask(AsyncActionInvoker callback, Object state)
        {
            this.callback = callback;
            this.state = state;
        }

        @Override
        public void run()
        {
            callback.invoke(state);
        }

        public TimerCallbackTask copy()
        {
            return new TimerCallbackTask(callback, state);
        }

        @Override
        public Object clone() throws CloneNotSupportedException
        {
            return copy();
        }
    }

	public TimerHandle(AsyncActionInvoker callback, Object state, int dueTime, int period)
	{
		initialize(callback, state, dueTime, period);
	}

	public TimerHandle(AsyncActionInvoker callback, Object state, long dueTime, long period)
    {
        initialize(callback, state, dueTime, period);
    }

    public TimerHandle(AsyncActionInvoker callback, Object state, TimeSpan dueTime, TimeSpan period)
    {
        // TimeSpan totals are cast to long, so fractional milliseconds are cut off, e.g. 1.9 ms
        // becomes 1.
        initialize(callback, state, (long) dueTime.getTotalMilliseconds(), (long) period.getTotalMilliseconds());
    }

    public TimerHandle(AsyncActionInvoker callback)
	{
        // Passes the handle itself as state and leaves both times unset, so nothing runs until
        // change is called.
        initialize(callback, this, ThreadDefaults.unsetValue, ThreadDefaults.unsetValue);
    }

    /**
     * Upper bound checked only by updateTimer.
     */
    private static final long MAX_TIMEOUT = 0xfffffffel;

    private void initialize(AsyncActionInvoker callback, Object state, long dueTime, long period)
    {
        if (callback == null) throw new ArgumentNullException2("callback");
        if (dueTime < ThreadDefaults.unsetValue) throw new ArgumentOutOfRangeException2("dueTime");
        if (period < ThreadDefaults.unsetValue) throw new ArgumentOutOfRangeException2("period");

        this.dueTime = dueTime;
        this.period = period;

        // true makes the Timer thread a daemon, so a pending timer does not keep the JVM running.
        this.timer = new Timer(true);
        this.task = new TimerCallbackTask(callback, state);

        if (this.dueTime != ThreadDefaults.unsetValue)
        {
            // A period of 0 gives a one-shot run, since Timer.schedule rejects a period that is
            // not positive.
            if (this.period != ThreadDefaults.unsetValue && this.period != 0)
            {
                this.timer.schedule(task, this.dueTime, this.period);
            } else
            {
                this.timer.schedule(task, this.dueTime);
            }
        }
    }

	public boolean change(int dueTime, int period)
	{
		return updateTimer(dueTime, period);
	}

	public boolean change(long dueTime, long period)
	{
		return updateTimer(dueTime, period);
	}

	public boolean change(TimeSpan dueTime, TimeSpan period)
    {
        return updateTimer((long) dueTime.getTotalMilliseconds(), (long) period.getTotalMilliseconds());
    }

    public void release()
	{
        if (this.disposed)
            return;

		this.disposed = true;
		// Cancelling the Timer discards its scheduled tasks; the fields are then reset so the
		// handle holds no timer.
		this.timer.cancel();

		this.task = null;
		this.timer = null;
		this.dueTime = ThreadDefaults.unsetValue;
		this.period = ThreadDefaults.unsetValue;
	}

    private boolean updateTimer(long dueTime, long period)
    {
        // The range checks run before the disposed check, so bad arguments throw even on a
        // released handle while valid ones just return false.
        if (dueTime > MAX_TIMEOUT) throw new ArgumentOutOfRangeException2("dueTime", "Due time too large");
        if (period > MAX_TIMEOUT) throw new ArgumentOutOfRangeException2("period", "Period too large");

        if (dueTime < ThreadDefaults.unsetValue) throw new ArgumentOutOfRangeException2("dueTime");
        if (period < ThreadDefaults.unsetValue) throw new ArgumentOutOfRangeException2("period");

        if (this.disposed)
            return false;

        this.dueTime = dueTime;
        this.period = period;

        // The stored task is cancelled but kept as a template; each new schedule uses task.copy(),
        // and the copies are not stored.
        this.timer.cancel();
        this.task.cancel();

        this.timer = new Timer(true);

        if (this.dueTime != ThreadDefaults.unsetValue)
        {
            if (this.period != ThreadDefaults.unsetValue && this.period != 0)
            {
                this.timer.schedule(task.copy(), this.dueTime, this.period);
            } else
            {
                this.timer.schedule(task.copy(), this.dueTime);
            }
        }

        return true;
    }

	public boolean disposeWith(WaitHandle2 notifyObject)
	{
		// The handle is released before the wait handle is signalled; notifyObject must be a
		// WaitHandle3, or the cast throws ClassCastException.
		if (notifyObject == null)
			throw new ArgumentNullException2("notifyObject");

		release();

		((WaitHandle3)notifyObject).set();

		return true;
	}
}
