/*
 * Adds up a double amount and a long count in a single shared instance. When enough has built up
 * or enough time has passed, it starts a background thread that flushes the FontCache instance.
 * addAmount and addCount add under their own locks and then decide on a report from the time since
 * the last one, which is read and written under a third lock. takeAmount and takeCount return the
 * running totals and reset them to zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.util.Arrays;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class UsageCounter {
    
    /**
     * Created eagerly with the class, and the private constructor keeps it the only instance.
     */
    private static UsageCounter instance = new UsageCounter();
    
    private double amount = 0D;
    
    private Lock amountLock = new ReentrantLock();
    
    private long count = 0;
    
    private Lock countLock = new ReentrantLock();
    
    /**
     * Starts at 0, so the first report check sees an elapsed time far above twelve hours and
     * flushes at once.
     */
    private long lastReportTime = 0;
    
    private Lock timeLock = new ReentrantLock();
    
    private final double amountThreshold = 100D;

    private final long countThreshold = 30;

    /**
     * 5000 ms is five seconds, and 12 * 60 * 60000 ms is 43,200,000 ms, or twelve hours. A flush
     * needs either more than five seconds since the last one together with a total above its
     * threshold, or more than twelve hours in any case.
     */
    private final long minElapsedMillis = (5000);

    private final long maxElapsedMillis = (12 * 60 * 60000);

    long lastSendTime = -1L;

    int sendAttempts = 0;

    Lock sendLock = new ReentrantLock();

    long lastCheckTime = -1L;

    Lock checkLock = new ReentrantLock();
    
    private UsageCounter() {
    }

    public static UsageCounter getInstance() {
        return instance;
    }
    
    private long getLastReportTime() {
        long result = 0L;
        timeLock.lock();
        try {
            result = lastReportTime;
        } finally {
            timeLock.unlock();
        }
        return result;
    }
    
    private void setLastReportTime(long value) {
        timeLock.lock();
        try {
            lastReportTime = value;
        } finally {
            timeLock.unlock();
        }
    }
    
    public void addAmount(double value) {
        addAmount(value, true);
    }
    
    void addAmount(double value, boolean report) {
        // Compares array contents, so an equal copy of primaryTable also skips the addition.
        if (Arrays.equals(FontCache.getFingerprint(), PptTables.primaryTable))
        {
            return;
        }
        double totalAmount = 0;
        amountLock.lock();
        try {
            amount += value;
            totalAmount = amount;
        } finally {
            amountLock.unlock();
        }
        if (report) {
            long elapsed = System.currentTimeMillis() - getLastReportTime();
            // For example, 8 seconds after the last report with a total amount of 150, elapsed
            // exceeds 5000 and 150 exceeds 100, so a flush thread starts; with a total of 80 it
            // waits until twelve hours have passed.
            boolean flush =
                elapsed > maxElapsedMillis
                    || (elapsed > minElapsedMillis
                        && totalAmount > amountThreshold);
            if (flush) {
                (new ReportTask()).start();
                // The timestamp is set after the thread starts, and the totals are kept; only
                // takeAmount and takeCount reset them.
                setLastReportTime(System.currentTimeMillis());
            }
        }
    }
    
    /**
     * Runs on its own thread so the caller of addAmount or addCount does not wait for the flush,
     * and a null FontCache instance makes it do nothing.
     */
    private class ReportTask extends Thread {
        @Override
        public void run() {
            FontCache fontCache = FontCache.getInstance();
            if (fontCache != null) {
                fontCache.flush();
            }
        }
    }
    
    public void addCount(long value) {
        addCount(value, true);
    }
    
    void addCount(long value, boolean report) {
        // Unlike addAmount, this compares references, so it returns early only when getFingerprint
        // returns the very same array object as primaryTable.
        if (FontCache.getFingerprint() == PptTables.primaryTable)
        {
            return;
        }
        long totalCount = 0;
        countLock.lock();
        try {
            count += value;
            totalCount = count;
        } finally {
            countLock.unlock();
        }
        if (report) {
            long elapsed = System.currentTimeMillis() - getLastReportTime();
            // For counts the threshold is 30, so a total of 31 more than five seconds after the
            // last report starts a flush.
            boolean flush =
                elapsed > maxElapsedMillis
                    || (elapsed > minElapsedMillis
                        && totalCount > countThreshold);
            if (flush) {
                (new ReportTask()).start();
                setLastReportTime(System.currentTimeMillis());
            }
        }
    }
    
    /**
     * Reads and clears under the same lock that additions use, so an addition made at the same
     * time lands either in the returned value or in the next total.
     */
    double takeAmount() {
        double result = 0;
        amountLock.lock();
        try {
            result = amount;
            amount = 0;
        } finally {
            amountLock.unlock();
        }
        return result;
    }
    
    long takeCount() {
        long result = 0;
        countLock.lock();
        try {
            result = count;
            count = 0;
        } finally {
            countLock.unlock();
        }
        return result;
    }
}
