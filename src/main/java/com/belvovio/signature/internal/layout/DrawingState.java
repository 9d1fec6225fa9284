/*
 * Mutable drawing-state record holding four int codes, a long total and a stroke table, plus a
 * weights buffer created with the object. Every accessor reads or writes its field directly, with
 * no checks or derived values.
 */
package com.belvovio.signature.internal.layout;

import com.belvovio.signature.internal.allocation.AllocationFactory;

public class DrawingState {

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        kind = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int value) {
        level = value;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int value) {
        tag = value;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int value) {
        mode = value;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long value) {
        total = value;
    }

    /**
     * Get table of strokes
     */
    public Stroke2[] getStrokes() {
        return strokes;
    }

    /**
     * Set table of strokes
     */
    public void setStrokes(Stroke2[] value) {
        // Stores the caller's array reference, so later edits to that array are seen through
        // getStrokes.
        strokes = value;
    }

    private int kind;
    private int level;
    private int tag;
    private int mode;
    private long total;
    /**
     * Allocated at construction through allocator 1 as 100 doubles; this class has no accessor for
     * it.
     */
    private double[] weights = (double[]) AllocationFactory.getAllocator(1).newArray(double.class, 100L);
    private Stroke2[] strokes;

}
