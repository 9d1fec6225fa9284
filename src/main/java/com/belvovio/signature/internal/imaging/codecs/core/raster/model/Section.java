/*
 * Mutable record of a section: a brush buffer, column and row counts, line spacing, tab stops,
 * start, end, position, mark and limit, plus Point2 and Sample arrays that grow on demand. pointAt
 * and sampleAt call their ensure helper first, so a caller can ask for any non-negative index and
 * gets a live object to fill in place.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

import java.util.Arrays;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class Section {
    private Point2[] points;
    private Sample[] samples;
    private ByteBuffer2 brush;

    public final ByteBuffer2 getBrush() {
        return this.brush;
    }

    public final void setBrush(ByteBuffer2 value) {
        this.brush = value;
    }

    private int columnCount;

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int value) {
        this.columnCount = value;
    }

    private int rowCount;

    public final int getRowCount() {
        return this.rowCount;
    }

    public final void setRowCount(int value) {
        this.rowCount = value;
    }

    private int lineSpacing;

    public final int getLineSpacing() {
        return this.lineSpacing;
    }

    public final void setLineSpacing(int value) {
        this.lineSpacing = value;
    }

    private int tabStops;

    public final int getTabStops() {
        return this.tabStops;
    }

    public final void setTabStops(int value) {
        this.tabStops = value;
    }

    private long start;

    public final long getStart() {
        return this.start;
    }

    public final void setStart(long value) {
        this.start = value;
    }

    private long end;

    public final long getEnd() {
        return this.end;
    }

    public final void setEnd(long value) {
        this.end = value;
    }

    private long position;

    public final long getPosition() {
        return this.position;
    }

    public final void setPosition(long value) {
        this.position = value;
    }

    private long mark;

    public final long getMark() {
        return this.mark;
    }

    public final void setMark(long value) {
        this.mark = value;
    }

    private long limit;

    public final long getLimit() {
        return this.limit;
    }

    public final void setLimit(long value) {
        this.limit = value;
    }

    /**
     * Returns the stored Point2 itself, so its setters change this section.
     */
    public final Point2 pointAt(int index) {
        ensurePoints(index);
        return points[index];
    }

    public final Sample sampleAt(int index) {
        ensureSamples(index);
        return samples[index];
    }

    /**
     * Grows to exactly index + 1 slots. A null array is created and filled; a shorter one is
     * copied with Arrays.copyOf and only the new tail is filled, so existing points keep their
     * identity. E.g. pointAt(4) on a fresh section makes 5 points, pointAt(2) then allocates
     * nothing, and pointAt(7) grows to 8, creating slots 5 to 7. A negative index throws, from
     * either the array size or the lookup.
     */
    private void ensurePoints(int index) {
        if (points == null) {
            points = new Point2[index + 1];
            for (int i = 0; i <= index; i++) {
                points[i] = new Point2();
            }
        } else if (points.length < index + 1) {
            int oldLength = points.length;
            points = Arrays.copyOf(points, index + 1);
            for (int i = oldLength; i <= index; i++) {
                points[i] = new Point2();
            }
        }


    }

    /**
     * Same growth rule as ensurePoints, applied to samples; each growth copies the whole array, so
     * a run of rising indexes reallocates every time.
     */
    private void ensureSamples(int index) {
        if (samples == null) {
            samples = new Sample[index + 1];

            for (int i = 0; i <= index; i++) {
                samples[i] = new Sample();
            }
        } else if (samples.length < index + 1) {
            int oldLength = samples.length;
            samples = Arrays.copyOf(samples, index + 1);

            for (int i = oldLength; i <= index; i++) {
                samples[i] = new Sample();
            }
        }
    }

}
