/*
 * Keeps one process-wide clock whose elapsed value counts ticks/10000 since the singleton was
 * built. Callers that need a fresh reading call update. While any caller holds an acquire, a
 * background Ticker refreshes elapsed, sleeping 10 between updates. acquire and release share a
 * lock and a user count: the first acquire starts the ticker, and the release that brings the
 * count to zero stops it.
 */
package com.belvovio.signature.internal.c.a.b.internal.cancellation;

import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncActionHandler;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManagedThread;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;

class ThreadTimer {
    public static ThreadTimer instance = new ThreadTimer();
    /**
     * Volatile because the ticker thread writes it and polling threads read it without the lock.
     */
    public volatile long elapsed = 0;

    /**
     * The constructor overwrites this with the current time, and elapsed is measured from it.
     */
    private DateTimeValue timer = DateTimeValue.now().copy();

    private Ticker ticker = null;

    private Object lock = new Object();

    private int users = 0;

    /**
     * Acquire timer
     */
    public void acquire() {
        synchronized (lock) {
            users++;
            if (null == ticker) {
                ticker = new Ticker(this);
            }
            update();
        }
    }

    /**
     * Release timer
     */
    public void release() {
        synchronized (lock) {
            users--;
            // Clamps an unmatched release at zero so that a later acquire still counts from zero.
            if (users < 0) {
                users = 0;
            }
            if ((0 == users) && (null != ticker)) {
                // stop only clears a flag; the thread leaves its loop at the next check, after at
                // most one more update.
                ticker.stop();
                ticker = null;
            }
            update();
        }
    }

    /**
     * Update elapsed time
     */
    public void update() {
        try {
            // Each tick count is divided before subtracting, so the result is in the same
            // ticks/10000 unit that timeouts are compared in.
            elapsed = DateTimeValue.now().getTicks() / 10000 - timer.getTicks() / 10000;
        } catch (RuntimeException e) {
        }
    }

    /**
     * private constructor
     */
    private ThreadTimer() {
        DateTimeValue.now().copyTo(timer);
        update();
    }

    private static class Ticker {
        private ThreadTimer owner;
        private ManagedThread thread;
        private volatile boolean running = true;

        public Ticker(ThreadTimer owner) {
            this.owner = owner;
            thread = new ManagedThread(new AsyncActionHandler() {
                @Override
                public void execute() {
                    Ticker.this.run();
                }
            });
            thread.start();
        }

        /**
         * Stop ticker
         */
        public void stop() {
            running = false;
        }

        /**
         * Run ticker
         */
        private void run() {
            // Checks the running flag before each update, so a stopped ticker does no further work
            // after its current sleep.
            for (; ; ) {
                if (!running) {
                    break;
                }
                owner.update();
                ManagedThread.sleep(10);
            }
        }

    }
}
