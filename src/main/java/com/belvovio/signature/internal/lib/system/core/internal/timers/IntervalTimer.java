/*
 * Raises a periodic or one-shot tick to registered listeners using a TimerHandle. A non-null timer
 * means the timer is running. setRunning creates or releases that handle under lock, and
 * setInterval reprograms a running one. Each firing goes to the static tick method, which passes
 * the timer as sender and the current local time to callback, a BroadcastCallback that fans the
 * tick out to listeners.
 */
package com.belvovio.signature.internal.lib.system.core.internal.timers;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncActionInvoker;
import com.belvovio.signature.internal.c.a.b.internal.threading.TimerHandle;

public class IntervalTimer implements Releasable {

    /**
     * The interval of timer ticks.
     */
    private double interval;
    public final EventSource<TimerCallback> listeners;
    private boolean autoReset;
    /**
     * Lock object.
     */
    private final Object lock = new Object();
    /**
     * Reference to underlying timer.
     */
    private TimerHandle timer;

    TimerCallback callback;

    public IntervalTimer() {
        this(TypeHelper.toDouble(100, 9));
    }

    public IntervalTimer(double interval) {
        this.interval = 100.0D;
        this.autoReset = true;
        // The instance initializer of this EventSource subclass sets callback to a broadcaster
        // over the new source, so callback is ready before the constructor returns.
        this.listeners = new EventSource<TimerCallback>() {
             {
                IntervalTimer.this.callback = new BroadcastCallback(this);
            }
        };
        // Rejects values above Integer.MAX_VALUE because the interval is converted to int for the
        // TimerHandle; values at or below zero are rejected by setInterval.
        if (interval > 2.147483647E9D) {
            throw new ArgumentException2(StringHelper.concat4(new String[]{"Invalid value: ", DoubleHelper.format(interval)}), "interval");
        } else {
            this.autoReset = true;
            this.setInterval(interval);
        }
    }

    public boolean isAutoReset() {
        return this.autoReset;
    }

    /**
     * Takes effect only when the timer is next started or setInterval runs, because the period is
     * passed to TimerHandle only there.
     */
    public void setAutoReset(boolean autoReset) {
        this.autoReset = autoReset;
    }

    public boolean isRunning() {
        synchronized (this.lock) {
            return this.timer != null;
        }
    }

    public void setRunning(boolean enabled) {
        synchronized (this.lock) {
            if ((this.timer != null) != enabled) {
                if (enabled) {
                    // The due time is the interval, and the period is the interval again when
                    // autoReset is set, or 0 otherwise; tick stops a timer without autoReset after
                    // one firing.
                    this.timer = new TimerHandle(new AsyncActionInvoker() {
                        @Override
                        public void invoke(Object state) {
                            IntervalTimer.tick(state);
                        }
                    }, this, TypeHelper.toInt(Double.valueOf(this.interval), 14), this.autoReset ? TypeHelper.toInt(Double.valueOf(this.interval), 14) : 0);
                } else {
                    this.timer.release();
                    this.timer = null;
                }
            }

        }
    }

    public double getInterval() {
        return this.interval;
    }

    public void setInterval(double value) {
        if (value <= 0.0D) {
            throw new ArgumentException2(StringHelper.concat4(new String[]{"Invalid value: ", DoubleHelper.format(value)}));
        } else {
            synchronized (this.lock) {
                this.interval = value;
                if (this.timer != null) {
                    this.timer.change(TypeHelper.toInt(Double.valueOf(this.interval), 14), this.autoReset ? TypeHelper.toInt(Double.valueOf(this.interval), 14) : 0);
                }

            }
        }
    }

    public void onStart() {
    }

    public void stop() {
        this.setRunning(false);
    }

    public void onStop() {
    }

    public void start() {
        this.setRunning(true);
    }

    public void pause() {
        this.setRunning(false);
    }

    /**
     * Only a true disposing argument stops the timer; finalize passes false, so collection alone
     * does not stop it.
     */
    protected void stopIf(boolean disposing) {
        if (disposing) {
            this.stop();
        }

    }

    public void release() {
        this.stopIf(true);
        MemoryUtil.release(this);
    }

    @Override
    protected void finalize() throws Throwable {
        this.stopIf(false);
        super.finalize();
    }

    static void tick(Object state) {
        IntervalTimer timer = (IntervalTimer) state;
        // Ticks that arrive after the timer was stopped are ignored.
        if (timer.isRunning()) {
            TimerCallback timerCallback = timer.callback;
            // A one-shot timer is stopped before the listeners run, so isRunning is already false
            // inside them.
            if (!timer.autoReset) {
                timer.setRunning(false);
            }

            if (timerCallback != null) {
                PointHolder args = new PointHolder(DateTimeValue.now().toLocalTime());

                // RuntimeExceptions from listeners are caught so they do not propagate out of
                // tick.
                try {
                    timerCallback.invoke(timer, args);
                } catch (RuntimeException e) {
                    // listener failures are ignored
                }

            }
        }
    }
}
