/*
 * Measures elapsed time in DateTime2 ticks over one or more start and stop intervals. Each stop
 * adds the running interval to elapsedTicks. While the watch runs, getElapsedTicks also adds the
 * live interval.
 */
package com.belvovio.signature.internal.c.a.s.internal.core;

import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;

public class Stopwatch {
    private long elapsedTicks;
    private long startTimestamp;
    private boolean isRunning;

    public Stopwatch() {
        this.elapsedTicks = 0L;
        this.startTimestamp = 0L;
        this.isRunning = false;
    }

    public static Stopwatch startNew() {
        Stopwatch sw = new Stopwatch();
        sw.start();
        return sw;
    }

    public static long getTimestamp() {
        return DateTime2.getNow().getTicks();
    }

    public final FileTime getElapsed() {
        return FileTime.fromTicks(this.getElapsedTicks());
    }

    public final long getElapsedMilliseconds() {
        return (long)this.getElapsed().getTotalMilliseconds();
    }

    public final long getElapsedTicks() {
        // Example: with 50 ticks stored, a restart at 1000 and a read at 1030 give 1030 - 1000 +
        // 50 = 80.
        return this.isRunning ? getTimestamp() - this.startTimestamp + this.elapsedTicks : this.elapsedTicks;
    }

    public final void start() {
        // A second start is ignored, so the first start timestamp is kept.
        if (this.isRunning) {
            return;
        }
        this.startTimestamp = getTimestamp();
        this.isRunning = true;
    }

    public final void stop() {
        // A stop without a start is ignored, so nothing is added to the total.
        if (!this.isRunning) {
            return;
        }
        this.elapsedTicks += getTimestamp() - this.startTimestamp;
        this.isRunning = false;
    }
}
