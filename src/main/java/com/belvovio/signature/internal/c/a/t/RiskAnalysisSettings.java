/*
 * Holds the inputs of a risk analysis run: an iteration count, a start time and a pattern
 * collection that belongs to each settings object.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.ms.System.r;

/**
 * Settings used to configure or control a risk analysis run.
 */
public class RiskAnalysisSettings {
    private int iterationsCount;
    private r startTime = new r();
    private final com.belvovio.signature.internal.c.a.t.RiskPatternCollection patterns =
            new com.belvovio.signature.internal.c.a.t.RiskPatternCollection();

    public RiskAnalysisSettings() {
        // A new settings object starts at 100 iterations; the setter stores any value unchanged.
        setIterationsCount(100);
    }

    public final int getIterationsCount() {
        return iterationsCount;
    }

    public final void setIterationsCount(int value) {
        iterationsCount = value;
    }

    public final com.belvovio.signature.internal.c.a.t.RiskPatternCollection getPatterns() {
        return patterns;
    }

    /**
     * Both start-time accessors pass the value through y().
     */
    final r getStartTime() {
        return startTime.y();
    }

    final void setStartTime(r value) {
        startTime = value.y();
    }
}
