/*
 * Walks rows of a MathType through an IntCursor opened from start to end. Each row is materialized
 * as a CellValue2 by source.setNode, but only when getCurrent asks for it. In buffered mode the
 * same buffer object is passed for every row, while unbuffered mode passes a fresh one each time.
 * In descending mode, moveNext writes the cached value's format back through setPair before it
 * advances.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeCursor extends ExpressionBase {
    public ShapeCursor(MathType bandedExpression, int start, int end, boolean changed, int preferExtent, boolean compare, boolean perpendicular) {
        this.source = bandedExpression;
        this.count = preferExtent;
        this.cursor = this.source.openCursor(start, end, perpendicular);
        // A null cursor makes the instance empty: descending is false, so moveNext returns false
        // at once.
        if (this.cursor == null) {
            this.descending = false;
            this.buffered = false;
            this.buffer = null;
            return;
        }
        // A dirty source forces buffered mode with a null buffer, so getCurrent passes null to
        // setNode; a clean source buffers only when changed is true.
        if (!bandedExpression.isDirty()) {
            if (changed) {
                this.buffered = true;
                this.buffer = new CellValue2();
            } else {
                this.buffered = false;
                this.buffer = null;
            }
        } else {
            this.buffered = true;
            this.buffer = null;
        }
        this.descending = compare;
    }

    private final MathType source;
    private final IntCursor cursor;
    private final int count;
    private final boolean descending;
    private final boolean buffered;
    private final CellValue2 buffer;
    private int index = -1;
    private CellValue2 current;

    boolean isDescending() {
        return this.descending;
    }

    @Override
    public boolean moveNext() {
        if (this.descending) {
            if (this.current != null) {
                this.cursor.setPair(this.current.format, this.index);
            }
        } else if (this.cursor == null) {
            return false;
        }
        // Clearing current makes getCurrent read the new row; an index of -1 or below ends the
        // iteration.
        this.current = null;
        this.index = this.cursor.getIndex();
        return this.index > -1;
    }

    @Override
    public Object getCurrentValue() {
        return getCurrent();
    }

    @Override
    public void close() {
        if (this.cursor != null) {
            this.cursor.reset();
        }
    }

    /**
     * Reports the source's total count, not the number of rows left in this cursor.
     */
    @Override
    public int getSize() {
        return this.source.getCount();
    }

    public int getIndex() {
        return this.index;
    }

    @Override
    public CellValue2 getCurrent() {
        // Before the first moveNext the index is still -1, and that is the value setNode receives.
        if (this.current == null) {
            if (this.buffered) {
                this.current = this.source.setNode(this.index, this.buffer, this.count);
            } else {
                this.current = this.source.setNode(this.index, new CellValue2(), this.count);
            }
        }
        return this.current;
    }
}
