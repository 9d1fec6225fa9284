/*
 * Holds mutable per-cell bookkeeping as plain fields that are read and written through accessors
 * with no checks. Only the merged flag is seeded by the constructor, so every other reference
 * starts null and every count starts at zero until a caller sets it.
 */
package com.belvovio.signature.internal.layout5;

final class CellState {
    private RunPart upper;
    private RunPart marker;
    private RunPart lower;

    private RunPart cellRef;

    private int spanCount;
    private int columnIndex;

    // Integer.MIN_VALUE means that no value has been set.
    private int lastIndex = Integer.MIN_VALUE;
    private FloatingShapeFormat styleRef;

    private RunRange paragraph;

    private int depth;
    private boolean merged;

    /**
     * Copies cp's merged flag once, so later changes to cp are not seen here; a null cp throws
     * NullPointerException.
     */
    public CellState(RunPart cp) {
        this.merged = cp.isMerged();
    }

    final RunPart getUpper() {
        return upper;
    }

    final void setUpper(RunPart value) {
        upper = value;
    }

    final RunPart getLower() {
        return lower;
    }

    final void setLower(RunPart value) {
        lower = value;
    }

    final RunPart getMarker() {
        return marker;
    }

    final void setMarker(RunPart value) {
        marker = value;
    }

    final int getSpanCount() {
        return spanCount;
    }

    final void setSpanCount(int value) {
        spanCount = value;
    }

    final int getColumnIndex() {
        return columnIndex;
    }

    final void setColumnIndex(int value) {
        columnIndex = value;
    }

    final int getLastIndex() {
        return lastIndex;
    }

    /**
     * Passing Integer.MIN_VALUE clears the value, because hasLastIndex then reports false; any
     * other int, including negatives and zero, counts as set.
     */
    final void setLastIndex(int value) {
        lastIndex = value;
    }

    /**
     * Lets callers tell an unset index from a real one without comparing against the sentinel
     * themselves.
     */
    final boolean hasLastIndex() {
        return lastIndex != Integer.MIN_VALUE;
    }

    final RunPart getCellRef() {
        return cellRef;
    }

    final void setCellRef(RunPart value) {
        cellRef = value;
    }

    final FloatingShapeFormat getStyleRef() {
        return styleRef;
    }

    final void setStyleRef(FloatingShapeFormat value) {
        styleRef = value;
    }

    final RunRange getParagraph() {
        return paragraph;
    }

    final void setParagraph(RunRange value) {
        paragraph = value;
    }

    final int getDepth() {
        return depth;
    }

    final void setDepth(int value) {
        depth = value;
    }

    final boolean isMerged() {
        return merged;
    }

    final void setMerged(boolean value) {
        merged = value;
    }
}
