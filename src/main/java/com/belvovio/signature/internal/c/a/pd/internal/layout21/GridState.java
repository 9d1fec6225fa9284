/*
 * Holds mutable layout state for a grid: three four-slot arrays of flags, column widths and row
 * heights, plus an index, row and column counts, and a span start and end. It has no logic of its
 * own, and callers read and write every field through the accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout21;

class GridState {
    private boolean[] flags;
    private int[] colWidths;
    private int[] rowHeights;
    private int index;
    private int rowCount;
    private int colCount;
    private int spanStart;
    private int spanEnd;

    /**
     * Getters return the stored array itself, and setters keep the reference they receive, so any
     * change made through either is seen by every holder.
     */
    public boolean[] getFlags() {
        return flags;
    }

    public void setFlags(boolean[] value) {
        flags = value;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        index = value;
    }

    public int[] getColWidths() {
        return colWidths;
    }

    public void setColWidths(int[] value) {
        colWidths = value;
    }

    public int[] getRowHeights() {
        return rowHeights;
    }

    public void setRowHeights(int[] value) {
        rowHeights = value;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int value) {
        rowCount = value;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int value) {
        colCount = value;
    }

    public int getSpanStart() {
        return spanStart;
    }

    public void setSpanStart(int value) {
        spanStart = value;
    }

    public int getSpanEnd() {
        return spanEnd;
    }

    public void setSpanEnd(int value) {
        spanEnd = value;
    }

    /**
     * Each instance starts with four-slot arrays of false or zero and all counters at 0, so
     * indexes 0 to 3 are valid until a setter installs a different array.
     */
    public GridState() {
        setFlags(new boolean[] { false, false, false, false });
        setColWidths(new int[] { 0, 0, 0, 0 });
        setRowHeights(new int[] { 0, 0, 0, 0 });
        setIndex(0);
        setRowCount(0);
        setColCount(0);
        setSpanStart(0);
        setSpanEnd(0);
    }
}
