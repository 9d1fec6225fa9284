/*
 * Wraps JVM memory housekeeping: requesting collection and finalization, yielding and pausing so
 * they can progress, and measuring the heap in use.
 */
package com.belvovio.signature.internal.arrayutil;

public class MemoryUtil {
    public static void release(Object resource) {
    }

    public static void collectGarbage() {
        System.gc();
        System.runFinalization();
        Thread.yield();
    }

    public static void settleMemory() {
        System.runFinalization();
        Thread.yield();
        try {
            Thread.sleep(300);
        } catch (final InterruptedException exc) {
        }
    }

    /**
     * Used memory is totalMemory minus freeMemory, e.g. 256 MB total with 200 MB free gives 56 MB;
     * with needGC the collection, finalization and 300 ms pause run first.
     */
    public static long usedMemory(final boolean needGC) {
        if (needGC) {
            System.gc();
            System.runFinalization();
            Thread.yield();
            try {
                Thread.sleep(300);
            } catch (final InterruptedException exc) {
            }
        }
        final Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
