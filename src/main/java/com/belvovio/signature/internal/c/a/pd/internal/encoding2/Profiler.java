package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Profiler used for measure and report time durations.
 */
public class Profiler {
    /**
     * Tracks the specified label and the current time.
     *
     * @param label The label of an interesting event or task.
     */
    public static void mark(String label) {
        // Ticks are treated as milliseconds, since report divides by 1000.0 to get seconds.
        int newTimeMarker = FontEnvironment.getTickCount();
        if (entries.size() > 0) {
            // Closes the previous entry with the time taken after its own bookkeeping, so profiler
            // overhead is excluded.
            entries.get_Item(entries.size() - 1).endTime = prevTimeMarker;
        }

        addEntry(new TimingEntry(newTimeMarker, label));

        // Re-read after addEntry so that list growth is not counted in the next interval.
        Profiler.prevTimeMarker = FontEnvironment.getTickCount();
    }

    /**
     * Does nothing; conditional tracing is not performed.
     *
     * @param condition Ignored.
     * @param label     Ignored.
     */
    public static void traceIf(boolean condition, String label) {
    }

    /**
     * Reports the elapsed time for each marker in the tracking list.
     */
    public static void report() {
        TextBuilder2 result = new TextBuilder2();
        long startTime = 0;
        TimingEntry prev = null;
        // The first entry reports 0, and each later one reports the gap from the previous entry's
        // end to its own start. For example, an end of 1500 and a start of 2750 give 1.25 seconds.
        for (TimingEntry entry : entries) {
            // Determine start time
            if (prev != null) {
                startTime = prev.endTime;
            } else {
                startTime = entry.startTime;
            }

            // Report results
            result.append(StringHelper.concat(entry.label, ", ", (entry.startTime - startTime) / 1000.0, " seconds.", Environment2.newLine));
            prev = entry;
        }
        Console2.writeLine(result.toString());
    }

    private static void addEntry(TimingEntry entry) {
        entries.addItem(entry);
    }

    private static class TimingEntry {
        public final long startTime;
        public long endTime;
        public final String label;

        public TimingEntry(int startTime, String label) {
            this.startTime = startTime;
            this.label = label;
        }
    }

    static {
        reset();
    }

    public static void reset() {
        entries = new GenericList<TimingEntry>();
    }

    /**
     * Static, so all callers share one list. reset replaces the list but leaves prevTimeMarker as
     * it is.
     */
    private static GenericList<TimingEntry> entries;
    private static long prevTimeMarker;
}
