/*
 * Measures elapsed time in ticks read from the current DateTimeValue. start records a start
 * timestamp, stop adds the span since then to an accumulated total, and getElapsedTicks adds the
 * live span while running. Repeated start or stop calls are ignored, so only matched pairs
 * accumulate. Example: start at tick 1000 and stop at 1500 gives 500; start again at 2000 and read
 * at 2300 gives 800.
 */
package com.belvovio.signature.internal.c.a.b.internal.process;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.TimeSpan;

public class Stopwatch {
    /**
     * Ten million ticks per second makes one tick 100 nanoseconds, the unit shared by getTimestamp
     * and getElapsedTicks.
     */
    public final static long TICKS_PER_SECOND = 10000000;
    public final static boolean IS_HIGH_RESOLUTION = false;

    private long accumulated = 0;
    private long startTime = 0;
    private boolean running = false;

    public static Stopwatch startNew() {
        Stopwatch sw = new Stopwatch();
        sw.start();
        return sw;
    }

    public static long getTimestamp() {
        return DateTimeValue.getNow().getTicks();
    }

    public final TimeSpan getElapsed() {
        return TimeSpan.fromTicks(this.getElapsedTicks());
    }

    public final long getElapsedMilliseconds() {
        // The cast truncates fractions, so 1.9 ms reports 1.
        return (long) getElapsed().getTotalMilliseconds();
    }

    public final long getElapsedTicks() {
        return running
                ? getTimestamp() - startTime + accumulated
                : accumulated;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void reset() {
        // startTime is left as is; getElapsedTicks reads it only while running, and start or
        // restart overwrites it first.
        accumulated = 0;
        running = false;
    }

    public final void start() {
        if (running) {
            return;
        }

        startTime = getTimestamp();
        running = true;
    }

    public final void stop() {
        if (!running) {
            return;
        }

        accumulated += getTimestamp() - startTime;
        running = false;
    }

    public final void restart() {
        // Unlike start, this also clears the accumulated total and works whether or not the watch
        // was running.
        startTime = getTimestamp();
        accumulated = 0;
        running = true;
    }
}
