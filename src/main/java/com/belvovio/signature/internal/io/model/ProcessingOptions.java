/*
 * Method-less bag of public settings and running timing and event state; other code reads and
 * writes the fields directly.
 */
package com.belvovio.signature.internal.io.model;

import com.belvovio.signature.internal.imaging.codec.engine.core.geometry.Rectangle2;
import com.belvovio.signature.internal.rendering.GlyphComponent;

public class ProcessingOptions {

    public boolean ready;
    public long startTime;
    public long endTime;
    public long minTime;
    public long maxTime;
    public long stepSize;
    public long lastTime;
    public boolean flagged;
    public long baseOffset;

    public long lowerBound = -100L;
    public long upperBound =  50L;

    public int iterations;
    public int order = 2;

    public GlyphComponent weights = null;
    /**
     * weights starts null; defaultWeights is one static object of six coefficients shared by every
     * ProcessingOptions instance.
     */
    public static GlyphComponent defaultWeights = new GlyphComponent(new Double[]{
            Double.valueOf(0.001), Double.valueOf(0.0), Double.valueOf(0.0),
            Double.valueOf(0.001), Double.valueOf(0.0), Double.valueOf(0.0)
    });

    /**
     * Fields set to Long.MIN_VALUE start below any real long value, unlike the zero-initialised
     * fields beside them.
     */
    public long marker = Long.MIN_VALUE;
    public Rectangle2 origin = new Rectangle2(0.0,
            0.0,
            0.0,
            0.0);

    public long count;
    /**
     * samples begins as an empty array, not null, so its length can be read before any data is
     * stored.
     */
    public double[] samples = new double[0];
    public long firstEvent;
    public long secondEvent;
    public long lastEvent = Long.MIN_VALUE;
    public long previousEvent = Long.MIN_VALUE;
    public long startMark = Long.MIN_VALUE;
    public long endMark =  Long.MIN_VALUE;
    public long phase;
    public long balance;
    public long cursor;
    public long delta;
    public long threshold = Long.MIN_VALUE;
    public long frameCount;
    public long gap;
    public long horizon;
    public long defaultSpan = 8720L;
    public long peakTime = Long.MIN_VALUE;
    public long troughTime = Long.MIN_VALUE;
    public long levelTime = Long.MIN_VALUE;
    public long mean;

}
