/*
 * Measures elapsed time by adding up the spans between start and stop calls, using ticks from
 * DateTime2.now(). elapsedTicks holds the closed spans, and startTimestamp marks the open span
 * while isRunning is true; getElapsedTicks adds the two together.
 */
package com.belvovio.signature.internal.runtime;

import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.TimeOffset;

public class Stopwatch {

    /**
     * Ten million ticks per second, so one tick is 100 nanoseconds.
     */
    public static final long ticksPerSecond = 10000000L;

    public static final boolean isHighResolution = false;

    public static Stopwatch startNew() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();

        return stopwatch;
    }

    public static long getTimestamp() {
        return DateTime2.now().getTicks();
    }

    private long elapsedTicks = 0;

    private long startTimestamp = 0;

    private boolean isRunning = false;

    public final TimeOffset getElapsed() {
        return TimeOffset.fromTicks(getElapsedTicks());
    }

    /**
     * The long cast drops fractional milliseconds.
     */
    public final long getElapsedMilliseconds() {
        return (long) getElapsed().getTotalMilliseconds();
    }

    /**
     * Example: start at tick 1000 and stop at 1500 leaves 500; start again at 2000 and read at
     * 2300 without stopping gives 500 + 300 = 800.
     */
    public final long getElapsedTicks() {
        if (isRunning) {
            long currentTimestamp = getTimestamp() - startTimestamp;
            return elapsedTicks + currentTimestamp;
        } else {
            return elapsedTicks;
        }
    }

    public final boolean isRunning() {
        return isRunning;
    }

    public final void reset() {
        elapsedTicks = 0;
        isRunning = false;
    }

    /**
     * A second start while running is ignored, so the open span keeps its original start.
     */
    public final void start() {
        if (isRunning) {
            return;
        }
        startTimestamp = getTimestamp();
        isRunning = true;
    }

    public final void stop() {
        if (!isRunning) {
            return;
        }
        elapsedTicks += getTimestamp() - startTimestamp;
        isRunning = false;
    }

    /**
     * Zeroes the total and opens a new span even if the stopwatch is already running.
     */
    public final void restart() {
        startTimestamp = getTimestamp();
        elapsedTicks = 0;
        isRunning = true;
    }
}
