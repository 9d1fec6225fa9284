/*
 * Keeps a process-wide double total and long count in one shared instance, each behind its own
 * lock. addValue and addCount do nothing when SheetSettings.getMode() is 0. Otherwise they add
 * and, unless told not to, may start a FlushThread that calls SheetSettings.report. takeValue and
 * takeCount read a total and reset it to zero under the same lock used for adding, so nothing
 * added between the read and the reset is lost.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class UsageTracker {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static UsageTracker instance = new UsageTracker();
    private double totalValue = 0.0D;
    private long totalCount = 0L;
    private Lock countLock = new ReentrantLock();
    private Lock valueLock = new ReentrantLock();
    private long lastFlushTime = 0L;
    private Lock flushTimeLock = new ReentrantLock();
    private final double valueThreshold = 100.0D;
    private final long countThreshold = 30L;
    private final long minFlushInterval = 5000L;
    private final long maxFlushInterval = 43200000L;
    long lastSendTime = -1L;
    int sendCount = 0;
    Lock sendLock = new ReentrantLock();
    long lastCheckTime = -1L;
    Lock checkLock = new ReentrantLock();

    private UsageTracker() {
    }

    public static UsageTracker getInstance() {
        return instance;
    }

    private long getLastFlushTime() {
        this.flushTimeLock.lock();
        try {
            return this.lastFlushTime;
        } finally {
            this.flushTimeLock.unlock();
        }
    }

    private void setLastFlushTime(long time) {
        this.flushTimeLock.lock();
        try {
            this.lastFlushTime = time;
        } finally {
            this.flushTimeLock.unlock();
        }
    }

    void addValue(double value) {
        this.addValue(value, true);
    }

    /**
     * Passing false lets a caller accumulate without triggering a report.
     */
    void addValue(double value, boolean checkFlush) {
        if (SheetSettings.getMode() == 0) {
            return;
        } else {
            double total;
            this.valueLock.lock();
            try {
                this.totalValue += value;
                // The total is captured inside the lock, so the flush test uses the value right
                // after this addition.
                total = this.totalValue;
            } finally {
                this.valueLock.unlock();
            }

            if (checkFlush) {
                boolean flush = false;
                // lastFlushTime starts at 0, so the first checked call sees an elapsed time far
                // above 12 hours and starts a report.
                long elapsed = System.currentTimeMillis() - this.getLastFlushTime();
                // Flush after 12 hours, or after 5 seconds once enough has accumulated.
                if (elapsed > 43200000L) {
                    flush = true;
                } else if (elapsed > 5000L && total > 100.0D) {
                    flush = true;
                }

                if (flush) {
                    (new UsageTracker.FlushThread()).start();
                    // The timestamp is taken after the thread starts, and the next 5-second window
                    // counts from it.
                    this.setLastFlushTime(System.currentTimeMillis());
                }
            }

        }
    }

    void addCount(long count) {
        this.addCount(count, true);
    }

    void addCount(long count, boolean checkFlush) {
        if (SheetSettings.getMode() == 0) {
            return;
        } else {
            long total;
            this.countLock.lock();
            try {
                this.totalCount += count;
                total = this.totalCount;
            } finally {
                this.countLock.unlock();
            }

            if (checkFlush) {
                boolean flush = false;
                long elapsed = System.currentTimeMillis() - this.getLastFlushTime();
                // Flush after 12 hours, or after 5 seconds once enough has accumulated.
                if (elapsed > 43200000L) {
                    flush = true;
                } else if (elapsed > 5000L && total > 30L) {
                    flush = true;
                }

                if (flush) {
                    (new UsageTracker.FlushThread()).start();
                    this.setLastFlushTime(System.currentTimeMillis());
                }
            }

        }
    }

    double takeValue() {
        double value;
        this.valueLock.lock();
        try {
            value = this.totalValue;
            this.totalValue = 0.0D;
        } finally {
            this.valueLock.unlock();
        }

        return value;
    }

    long takeCount() {
        long count;
        this.countLock.lock();
        try {
            count = this.totalCount;
            this.totalCount = 0L;
        } finally {
            this.countLock.unlock();
        }

        return count;
    }

    /**
     * Fetches the SheetSettings instance on the new thread and calls report only when that
     * instance exists.
     */
    private class FlushThread extends Thread {
        @Override
        public void run() {
            SheetSettings settings = SheetSettings.getInstance();
            if (settings != null) {
                settings.report();
            }

        }
    }
}
