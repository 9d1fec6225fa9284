/*
 * Both methods add one to the usage tracker's count, and recordSize also adds the length divided
 * by 1024 * 1024.
 */
package com.belvovio.signature.internal.shapes4;

class StatsReporter {
    static void recordSize(double length) {
        UsageTracker.getInstance().addValue(length / (1024 * 1024));
        UsageTracker.getInstance().addCount(1L);
    }

    static void recordCount(long count) {
        UsageTracker.getInstance().addCount(1L);
    }
}
