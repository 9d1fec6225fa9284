/*
 * Records a start time in DateTime2 ticks. startNew creates and starts an instance in one call.
 * start ignores repeated calls, so the first start time is kept.
 */
package com.belvovio.signature.internal.port.platform.runtime.system.diagnostics;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;

public class Stopwatch {
    private long elapsed = 0;
    private long startTime = 0;
    private boolean started = false;

    public static Stopwatch startNew() {
        Stopwatch watcher = new Stopwatch();
        watcher.start();
        return watcher;
    }

    public static long now() {
        return DateTime2.getNow().getTicks();
    }

    public final void start() {
        if (started)
            return;

        this.startTime = now();
        this.started = true;
    }
}
