/*
 * Measures elapsed time in ticks read from DateHelper's clock. Each start-to-stop interval is
 * added to elapsedTicks, and the open interval is counted as well while the stopwatch runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.process;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.TimeSpan;

/**
 * Class is internal. Do not use.
 */
public class Stopwatch {
    /**
     * Ten million ticks per second, so one tick is 100 nanoseconds.
     */
    public static final long TicksPerSecond = 10000000L;
    public static final boolean IsHighResolution = false;

    private long elapsedTicks = 0;
    private long startTicks = 0;
    private boolean running = false;

    public static Stopwatch startNew() {
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start();
        return stopwatch;
    }

    public static long getTimestamp() {
        return DateHelper.getClock().getTicks();
    }

    public final TimeSpan getElapsed() {
        return TimeSpan.fromTicks(getElapsedTicks());
    }

    public final long getElapsedMilliseconds() {
        // The cast truncates fractional milliseconds.
        return (long) getElapsed().getTotalMilliseconds();
    }

    public final long getElapsedTicks() {
        // While running, the open interval is added: with 30 ticks stored, a start at 100 and the
        // clock at 150, the result is 150 - 100 + 30 = 80.
        return running ? getTimestamp() - startTicks + elapsedTicks : elapsedTicks;
    }

    public final boolean isRunning() {
        return running;
    }

    public final void reset() {
        elapsedTicks = 0;
        running = false;
    }

    public final void start() {
        // Calling start again while running returns early, so the original start time is kept.
        if (running) {
            return;
        }
        startTicks = getTimestamp();
        running = true;
    }

    public final void stop() {
        if (!running) {
            return;
        }
        elapsedTicks += getTimestamp() - startTicks;
        running = false;
    }

    public final void restart() {
        startTicks = getTimestamp();
        elapsedTicks = 0;
        running = true;
    }
}
