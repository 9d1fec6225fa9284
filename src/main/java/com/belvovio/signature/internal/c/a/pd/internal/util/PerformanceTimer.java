/*
 * Keeps process-wide timing state in static fields. start and stop run a single named timer, but
 * only while ExportOptions.debugEnabled is set, and a new start first stops any running timer.
 * Numbered segments use three parallel lists indexed by segment number, holding start time, label
 * and accumulated elapsed time. initSegment must run for a number before the other segment calls
 * use it, since only initSegment grows the lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.util;

import com.belvovio.signature.internal.c.a.pd.internal.core.Clock;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.options.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.ObjectUtils;

public class PerformanceTimer extends BaseObject {
    protected static void init(PerformanceTimer thisRef) {

    }

    public PerformanceTimer(LayoutContext context) {

    }


    public PerformanceTimer() {
        init(this);
    }

    /**
     * The value -1 means no timer is running; start checks it to decide whether to stop first.
     */
    public static double startTime = -1.0d;
    public static String timerName = null;
    public static ObjectList<Object> timerStarts = new ObjectList<>();
    public static ObjectList<Object> timerElapsed = new ObjectList<>();
    public static ObjectList<String> timerLabels = new ObjectList<>();

    public static void start(String name) {
        if (startTime != -1.0d) {
            stop();
        }
        if (ExportOptions.debugEnabled) {
            startTime = Clock.now();
            timerName = name;
        }
    }

    public static void stop() {
        if (ExportOptions.debugEnabled) {
            double elapsedsec = Clock.now() - startTime;
            boolean report = elapsedsec > 0.1d;
            startTime = -1.0d;
        }
    }

    public static void initSegment(int segmentNo, String label) {
        // Pads all three lists together so they keep the same length. Starting from empty,
        // initSegment(2, label) pushes three entries for indices 0 to 2, each marked not running
        // with zero elapsed.
        for (int idx = timerStarts.length; idx < segmentNo + 1; idx++) {
            timerStarts.push(java.lang.Integer.valueOf(-1));
            timerLabels.push(null);
            timerElapsed.push(java.lang.Integer.valueOf(0));
        }
        timerLabels.set(segmentNo, label);
        ObjectUtils.toDouble(timerElapsed.set(segmentNo, java.lang.Integer.valueOf(0)));
    }

    public static void beginSegment(int segmentNo) {
        // Overwrites any earlier start without adding that interval to the elapsed total, so an
        // open interval is discarded. restartSegment does the same.
        ObjectUtils.toDouble(timerStarts.set(segmentNo, java.lang.Double.valueOf(Clock.now())));
    }

    public static void reportSegment(int segmentNo) {
        endSegment(segmentNo);
        boolean report = ObjectUtils.toDouble(timerElapsed.get(segmentNo)) > 0;
    }

    public static void endSegment(int segmentNo) {
        // -1 marks a segment that is not running
        if (ObjectUtils.toDouble(timerStarts.get(segmentNo)) != -1.0d) {
            // Adds the interval to what the segment already holds, so elapsed time accumulates
            // over several begin/end pairs until initSegment resets it.
            ObjectUtils.toDouble(timerElapsed.set(segmentNo, java.lang.Double.valueOf(ObjectUtils.toDouble(timerElapsed.get(segmentNo))
                    + (Clock.now() - ObjectUtils.toDouble(timerStarts.get(segmentNo))))));
            ObjectUtils.toDouble(timerStarts.set(segmentNo, java.lang.Integer.valueOf(-1)));
        }
    }

    public static void restartSegment(int segmentNo) {
        ObjectUtils.toDouble(timerStarts.set(segmentNo, java.lang.Double.valueOf(Clock.now())));
    }
}
