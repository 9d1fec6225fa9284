/*
 * Runs a callback with a fixed state object on a daemon java.util.Timer: first after dueTime ms,
 * then every period ms. A dueTime of -1 (TimeoutConstants.INFINITE) means the callback never
 * fires, and a period of -1 or 0 means it fires once. change cancels the current timer and task,
 * then schedules a copy of the task on a new Timer, because a cancelled TimerTask cannot be
 * scheduled again. After dispose, change returns false.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Timer;
import java.util.TimerTask;

public final class PeriodicTimer implements IDisposable {
    private Timer timer;
    private CallbackTask callbackTask;
    /**
     * Both start as INFINITE, and dispose sets them back to it.
     */
    private long dueTime = TimeoutConstants.INFINITE;
    private long period = TimeoutConstants.INFINITE;
    private boolean disposed = false;

    class CallbackTask extends TimerTask {
        private Object state;
        private ObjectCallback callback;

        CallbackTask(ObjectCallback callback, Object state) {
            this.callback = callback;
            this.state = state;
        }

        @Override
        public void run() {
            this.callback.invoke(this.state);
        }

        /**
         * Returns a new task with the same callback and state, since each TimerTask instance can
         * be scheduled only once.
         */
        public CallbackTask copy() {
            return new CallbackTask(this.callback, this.state);
        }

        /**
         * Hands back a copy and never actually throws CloneNotSupportedException.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return this.copy();
        }
    }

    public PeriodicTimer(ObjectCallback callback, Object state, int dueTime, int period) {
        this.initialize(callback, state, dueTime, period);
    }

    private void initialize(final ObjectCallback callback, final Object state, final long dueTime, final long period) {
        if (callback == null) {
            throw new ArgumentNullException("callback");
        }
        // Only -1 and non-negative values pass.
        if (dueTime < TimeoutConstants.INFINITE) {
            throw new ArgumentOutOfRangeException("dueTime");
        }
        if (period < TimeoutConstants.INFINITE) {
            throw new ArgumentOutOfRangeException("period");
        }
        this.dueTime = dueTime;
        this.period = period;
        // A daemon timer thread does not keep the JVM alive.
        timer = new Timer(true);
        callbackTask = new CallbackTask(callback, state);
        if (this.dueTime != TimeoutConstants.INFINITE) {
            // Timer.schedule rejects a period of zero or less, so 0 is treated as one-shot; e.g.
            // dueTime 500 with period 0 fires once after 500 ms.
            if (this.period != TimeoutConstants.INFINITE && this.period != 0) {
                timer.schedule(callbackTask, this.dueTime, this.period);
            } else {
                timer.schedule(callbackTask, this.dueTime);
            }
        }
    }

    public boolean change(int dueTime, int period) {
        return this.applyChange(dueTime, period);
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        disposed = true;
        // A repeated dispose call returns early above. Afterwards timer and callbackTask are null,
        // which is why applyChange checks disposed before touching them.
        timer.cancel();
        callbackTask = null;
        timer = null;
        this.dueTime = TimeoutConstants.INFINITE;
        this.period = TimeoutConstants.INFINITE;
    }

    private boolean applyChange(long dueTime, long period) {
        // Range checks run before the disposed check, so bad arguments throw even after dispose.
        if (dueTime > 4294967294L) {
            throw new ArgumentOutOfRangeException("dueTime", "Due time too large");
        }
        if (period > 4294967294L) {
            throw new ArgumentOutOfRangeException("period", "Period too large");
        }
        if (dueTime < TimeoutConstants.INFINITE) {
            throw new ArgumentOutOfRangeException("dueTime");
        }
        if (period < TimeoutConstants.INFINITE) {
            throw new ArgumentOutOfRangeException("period");
        }
        if (disposed) {
            return false;
        }
        this.dueTime = dueTime;
        this.period = period;
        // Both are cancelled; the original task stays as the template that copy() clones from.
        timer.cancel();
        callbackTask.cancel();
        timer = new Timer(true);
        if (this.dueTime != TimeoutConstants.INFINITE) {
            if (this.period != TimeoutConstants.INFINITE && this.period != 0) {
                timer.schedule(callbackTask.copy(), this.dueTime, this.period);
            } else {
                timer.schedule(callbackTask.copy(), this.dueTime);
            }
        }
        return true;
    }
}
