/*
 * Merges several cell iterators that cover the same single row or column into one iterator that
 * yields each occupied position once, in ascending index order. seekIndex and moveNext keep each
 * subrange's own cursor and use the base's valid and active flags: valid marks subranges that
 * still have cells, active marks those at the smallest current index, and current points at the
 * first of them. Orientation and span come from the first subrange. withContext, transpose and
 * reverse build new iterators and carry across any occupied bounds already computed. Those bounds
 * are the union of the subranges' bounds, computed lazily and cached behind computed.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Iterator for a row or column composite range that implements advanced seek, advance, and recalculation logic.
 */
class DirectionalRangeIterator extends CompositeIterator {

    /**
     * These are the lowest and highest occupied index along the line, with the maximum at -1 when
     * no subrange holds a cell; they are meaningful only once computed is true.
     */
    private int minOffset, maxOffset;
    private boolean computed;
    /**
     * True when the line is a column of span rows, false for a row of span columns.
     */
    private final boolean transposed;
    private final int span;

    /**
     * Initializes a directional range iterator for a row or column composite range.
     * @param iterators the subranges to use
     * @param fill the fill of the composite range
     * @param ctx objects and settings relevant to this evaluation
     */
    public DirectionalRangeIterator(EvalIterator[] iterators,
                                    ShapeFill2 fill, EvalContext ctx) {
        super(iterators, fill, ctx);
        // At least one subrange is required, because orientation and length are read from the
        // first.
        transposed = ranges[0].isTransposed();
        span = ranges[0].size();
        computed = false;
    }

    /**
     * Initializes a directional range iterator for a row or column composite range.
     * @param iterators the subranges to use
     * @param fill the fill of the composite range
     * @param ctx objects and settings relevant to this evaluation
     * @param func the value used by the iterator
     */
    public DirectionalRangeIterator(EvalIterator[] iterators,
                                    ShapeFill2 fill, EvalContext ctx, FormulaValue func) {
        super(iterators, fill, ctx);
        transposed = ranges[0].isTransposed();
        span = ranges[0].size();
        computed = false;
        this.function = func;
    }

    /**
     * Lets transpose set the orientation directly instead of reading it from the subranges.
     */
    private DirectionalRangeIterator(EvalIterator[] iterators,
                                     ShapeFill2 included, EvalContext ctx, FormulaValue func, boolean transposed) {
        super(iterators, included, ctx);
        this.transposed = transposed;
        span = ranges[0].size();
        computed = false;
        this.function = func;
    }

    @Override
    public EvalIterator withContext(EvalContext ctx) {
        // When the range is known to be empty, a plain empty iterator with the same row and column
        // counts is returned instead of copying subranges.
        if (computed && maxOffset < 0) {
            return new EmptyCellIterator(getParent(),
                    getTypeCode(), transposed ? span : 1,
                    transposed ? 1 : span, getFillValue());
        }
        DirectionalRangeIterator dri = new DirectionalRangeIterator(
                subRanges(ctx),
                (ShapeFill2) fill
                        .copyFor(ctx), ctx, function, transposed);
        dri.computed = computed;
        if (computed) {
            dri.minOffset = minOffset;
            dri.maxOffset = maxOffset;
        }
        return dri;
    }

    @Override
    public EvalIterator transpose() {
        if (computed && maxOffset < 0) {
            // Row and column counts are swapped here because the result has the opposite
            // orientation.
            return new EmptyCellIterator(getParent(),
                    getTypeCode(), transposed ? 1 : span,
                    transposed ? span : 1, getFillValue());
        }
        DirectionalRangeIterator dri = new DirectionalRangeIterator(
                transposedRanges(),
                (ShapeFill2) fill
                        .copyFor(context), context, function,
                !transposed);
        // Bounds carry over unchanged, since transposing keeps each index along the line.
        dri.computed = computed;
        if (computed) {
            dri.minOffset = minOffset;
            dri.maxOffset = maxOffset;
        }
        return dri;
    }

    @Override
    public EvalIterator reverse() {
        if (computed && maxOffset < 0) {
            return new EmptyCellIterator(getParent(),
                    getTypeCode(), transposed ? span : 1,
                    transposed ? 1 : span, getFillValue());
        }
        DirectionalRangeIterator dri = new DirectionalRangeIterator(
                reversedRanges(),
                (ShapeFill2) fill
                        .copyFor(context), context, function,
                transposed);
        dri.computed = computed;
        if (computed) {
            // Reversing mirrors the bounds against span. For example, span 10 with bounds 2..5
            // gives 4..7.
            dri.minOffset = span - 1 - maxOffset;
            dri.maxOffset = span - 1 - minOffset;
        }
        return dri;
    }

    @Override
    public boolean seekCell(int ncr, int nlc) {
        // Only the coordinate along the line is used; the other one is ignored.
        return seekIndex(transposed ? ncr : nlc);
    }

    @Override
    public boolean seekIndex(int offset) {
        // The work is skipped when the subrange at current already sits at the requested offset.
        if (current < ranges.length
                && offset == ranges[current].getCurrentIndex()) {
            return true;
        }
        currentValue = null;
        // remaining tracks the smallest index found so far; starting it at span puts it above any
        // index inside the line.
        int remaining = span;
        current = 0;
        for (int idx = 0; idx < ranges.length; idx++) {
            EvalIterator range = ranges[idx];
            if (range.seekIndex(offset)) {
                valid.set(idx, true);
                // diff compares this subrange's landing index with that minimum. If greater, the
                // subrange stays inactive; if equal, it joins the active set; if smaller, it
                // becomes the new minimum and the earlier leaders are deactivated. With span 10
                // and landings at 5, 4, 4, current ends at 1 with subranges 1 and 2 active.
                int diff = range.getCurrentIndex() - remaining;
                if (diff > 0)
                    active.set(idx, false);
                else {
                    active.set(idx, true);
                    if (diff < 0) {
                        remaining += diff;
                        if (current < idx) {
                            active
                                    .setRange(current, idx, false);
                            current = idx;
                        }
                    }
                }
            } else {
                valid.set(idx, false);
                active.set(idx,
                        false);
                // A failed subrange at current pushes current past it, so current moves on to the
                // next candidate.
                if (current == idx) {
                    current++;
                }
            }
        }
        // True while some subrange holds a cell at or after the offset.
        return (current < ranges.length);
    }

    @Override
    public boolean moveNext() {
        // A pending subrange index is handled first: if that subrange is still valid, the iterator
        // seeks to its current index, otherwise iteration ends. The pending index is cleared in
        // both cases.
        if (this.pendingIndex > -1) {
            EvalIterator range = ranges[this.pendingIndex];
            if (valid.get(this.pendingIndex)) {
                this.pendingIndex = -1;
                return seekIndex(range.getCurrentIndex());
            }
            this.pendingIndex = -1;
            return false;
        }
        currentValue = null;
        int remaining = span;
        current = 0;
        for (int idx = 0; idx < ranges.length; idx++) {
            EvalIterator range = ranges[idx];
            // Only subranges that held the last returned position are advanced; the others already
            // sit past it.
            if (active.get(idx)) {
                if (range.moveNext()) {
                    int diff = range.getCurrentIndex() - remaining;
                    if (diff > 0)
                        active.set(idx, false);
                    else if (diff < 0) {
                        remaining += diff;
                        if (current < idx) {
                            active
                                    .setRange(current, idx, false);
                            current = idx;
                        }
                    }
                } else {
                    valid.set(idx, false);
                    active.set(idx, false);
                    if (current == idx) {
                        current++;
                    }
                }
            } else if (valid.get(idx)) {
                int diff = range.getCurrentIndex() - remaining;
                if (diff == 0) {
                    active.set(idx, true);
                } else if (diff < 0) {
                    active.set(idx, true);
                    remaining += diff;
                    if (current < idx) {
                        active
                                .setRange(current, idx, false);
                        current = idx;
                    }
                }
            } else if (current == idx) {
                current++;
            }
        }
        return (current < ranges.length);
    }

    @Override
    public EvalIterator getRow(int r) {
        // A column's row is a single cell, wrapped as a single-point path, while a row is returned
        // whole.
        if (transposed) {
            return new SinglePointPath(
                    cellAt(r, 0), fill.getTarget());
        } else {
            return this;
        }
    }

    @Override
    public EvalIterator getColumn(int c) {
        if (transposed) {
            return this;
        } else {
            return new SinglePointPath(
                    cellAt(0, c), fill.getTarget());
        }
    }

    @Override
    public EvalIterator clip(EvalContext ctx) {
        // Bounds are computed on first use; with no occupied cell the iterator itself is returned
        // rather than a cursor.
        if (!computed)
            computeBounds();
        if (maxOffset < 0)
            return this;
        else
            return new CellCursor(this, new RangeEvaluation(this,
                    function), ctx);
    }

    @Override
    public boolean isVertical() {
        return !transposed;
    }

    @Override
    public boolean isTransposed() {
        return transposed;
    }

    @Override
    public int getRowCount() {
        return transposed ? span : 1;
    }

    @Override
    public int getColumnCount() {
        return transposed ? 1 : span;
    }

    @Override
    public int size() {
        return span;
    }

    @Override
    public boolean isComputed() {
        return computed;
    }

    @Override
    public int getMinRow() {
        // The cross-line axis covers only index 0, so only the along-line bounds need
        // computeBounds.
        if (!transposed)
            return 0;
        if (!computed)
            computeBounds();
        return minOffset;
    }

    @Override
    public int getMaxRow() {
        if (!transposed)
            return 0;
        if (!computed)
            computeBounds();
        return maxOffset;
    }

    @Override
    public int getMinCol() {
        if (transposed)
            return 0;
        if (!computed)
            computeBounds();
        return minOffset;
    }

    @Override
    public int getMaxCol() {
        if (transposed)
            return 0;
        if (!computed)
            computeBounds();
        return maxOffset;
    }

    @Override
    public int getMinIndex() {
        // The stored bound is returned without computing it; it holds 0 until clip or one of the
        // row or column bound getters has run computeBounds.
        return minOffset;
    }

    @Override
    public int getMaxIndex() {
        return maxOffset;
    }

    /**
     * Takes the union of the subranges' bounds and treats a minimum of -1 as having no cells:
     * minima -1, 3, 1 with maxima -1, 7, 4 give 1 and 7.
     */
    private void computeBounds() {
        computed = true;
        EvalIterator range = ranges[0];
        minOffset = range.getMinIndex();
        maxOffset = range.getMaxIndex();
        for (int i = 1; i < ranges.length; ++i) {
            range = ranges[i];
            if (minOffset < 0)
                minOffset = range.getMinIndex();
            else {
                int min = range.getMinIndex();
                if (min > -1 && min < minOffset)
                    minOffset = min;
            }
            maxOffset = Math.max(maxOffset, range
                    .getMaxIndex());
        }
    }
}
