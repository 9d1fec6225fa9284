/*
 * Reports usage to the UsageTracker singleton, either as megabytes or as a count.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.system.io.Stream;

/** 
 Records usage for metered licensing.
*/
public class Metered
{
    /**
     * Example: 524288 bytes is recorded as 0.5 megabytes.
     */
    static void recordBytes(long bytes) {
        // Converts bytes to megabytes
        UsageTracker.getInstance().recordMegabytes((double)(bytes / 1048576.0), true);
    }

    static void recordStream(Stream stream) {
        recordBytes(stream.getLength());
    }

    static void recordUsage() {
        UsageTracker.getInstance().recordCount(1L);
    }
}
