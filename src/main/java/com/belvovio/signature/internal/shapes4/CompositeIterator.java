/*
 * Combines an array of child CellIterators into one value stream by feeding their values, in array
 * order, to a ShapeFill2 accumulator. Each read resets the accumulator and offers it values index
 * by index. It stops early when accept returns true and takes getResult; otherwise it finishes
 * with getFinalResult. The composite shares one EvalContext with every child and with the
 * accumulator, and its caching, volatility and exhaustion answers combine those of the children.
 * Default values are built once, marked not mutable and compared by identity, so isDefault
 * recognizes only the exact object handed out by getDefaultValue or tryGetDefaultValue.
 */
package com.belvovio.signature.internal.shapes4;

abstract class CompositeIterator extends PathSegmentBase {
    protected final CellIterator[] iterators;
    protected final ShapeFill2 shapeFill;
    protected final EvalContext context;
    /**
     * Lazily built composite default, stored by getDefaultValue or tryGetDefaultValue and used as
     * the identity token in isDefault.
     */
    protected CellValue current;
    /**
     * Per-child bits: in getCurrentValue a set bit uses the child's current value, and a clear bit
     * uses its default value instead.
     */
    protected BitArray2 evaluated;
    protected BitArray2 pending;
    /**
     * Index of the child whose default made shapeFill report a change in getCurrentValue; reset
     * puts it back to -1.
     */
    protected int changedIndex;
    protected int lastIndex;
    /**
     * Memo for getCurrentValue, returned as is whenever it is non-null.
     */
    protected CellValue cachedValue;

    public CompositeIterator(CellIterator[] iterators, ShapeFill2 shapeFill, EvalContext ctx) {
        this.iterators = iterators;
        this.shapeFill = shapeFill;
        this.context = ctx;
        this.evaluated = BitArray2.create2(iterators.length);
        this.pending = BitArray2.create2(iterators.length);
        this.lastIndex = iterators.length;
    }

    @Override
    public CellIterator copy() {
        return copyWith(this.context);
    }

    /**
     * Keeps array order so that the accumulator indices passed to accept still line up with the
     * copied children.
     */
    protected CellIterator[] copyIterators(EvalContext ctx) {
        CellIterator[] result = new CellIterator[this.iterators.length];
        for (int k = 0; k < result.length; k++) {
            result[k] = this.iterators[k].copyWith(ctx);
        }
        return result;
    }

    protected CellIterator[] getRowIterators() {
        CellIterator[] result = new CellIterator[this.iterators.length];
        for (int k = 0; k < result.length; k++) {
            result[k] = this.iterators[k].toRowIterator();
        }
        return result;
    }

    protected CellIterator[] getColumnIterators() {
        CellIterator[] result = new CellIterator[this.iterators.length];
        for (int k = 0; k < result.length; k++) {
            result[k] = this.iterators[k].toColumnIterator();
        }
        return result;
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public int getValueType() {
        return this.shapeFill.getValueType();
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public boolean isVolatile() {
        for (CellIterator it : this.iterators) {
            if (it.isVolatile()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CellValue getValue(int row, int col) {
        // Example with three children whose values are default, X, Y: child 0 is skipped; at k = 1
        // the accumulator is reset and fed child 0's default, then X, then Y. Without an early
        // stop the result is getFinalResult.
        boolean emptyFlag = true;
        for (int k = 0; k < this.iterators.length; k++) {
            CellIterator it = this.iterators[k];
            CellValue value = it.getValue(row, col);
            if (emptyFlag) {
                // Leading default values are skipped until the first real value shows up.
                if (it.isDefault(value)) {
                    continue;
                }
                emptyFlag = false;
                this.shapeFill.reset();
                // Skipped defaults are replayed before the first real value, so the accumulator
                // sees every index from 0 upward in order.
                if (k > 0) {
                    for (int j = 0; j < k; j++) {
                        if (this.shapeFill.accept(j, this.iterators[j].getDefaultValue())) {
                            return this.shapeFill.getResult();
                        }
                    }
                }
            }
            if (this.shapeFill.accept(k, value)) {
                return this.shapeFill.getResult();
            }
        }
        // If every child gave a default, the composite's own frozen default is returned, and
        // isDefault will recognize it.
        return emptyFlag ? getDefaultValue() : this.shapeFill.getFinalResult();
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public CellValue getValue(int index) {
        boolean emptyFlag = true;
        for (int k = 0; k < this.iterators.length; k++) {
            CellIterator it = this.iterators[k];
            CellValue value = it.getValue(index);
            if (emptyFlag) {
                if (it.isDefault(value)) {
                    continue;
                }
                emptyFlag = false;
                this.shapeFill.reset();
                if (k > 0) {
                    for (int j = 0; j < k; j++) {
                        if (this.shapeFill.accept(j, this.iterators[j].getDefaultValue())) {
                            return this.shapeFill.getResult();
                        }
                    }
                }
            }
            if (this.shapeFill.accept(k, value)) {
                return this.shapeFill.getResult();
            }
        }
        return emptyFlag ? getDefaultValue() : this.shapeFill.getFinalResult();
    }

    @Override
    public void reset() {
        for (int k = 0; k < this.iterators.length; k++) {
            this.iterators[k].reset();
        }
        // Marking every child as evaluated and pending makes the next getCurrentValue read each
        // child's current value.
        this.evaluated.setRange(0, this.iterators.length, true);
        this.pending.setRange(0, this.iterators.length, true);
        this.changedIndex = -1;
        this.lastIndex = this.iterators.length;
    }

    @Override
    public CellValue getCurrentValue() {
        if (this.cachedValue != null) {
            return this.cachedValue;
        }
        // The first accept that returns true ends the scan, and the result is memoized in
        // cachedValue.
        this.shapeFill.reset();
        for (int k = 0; k < this.iterators.length; k++) {
            if (this.evaluated.get(k)) {
                if (this.shapeFill.accept(k, this.iterators[k].getCurrentValue())) {
                    this.cachedValue = this.shapeFill.getResult();
                    return this.cachedValue;
                }
            } else if (this.shapeFill.accept(k, this.iterators[k].getDefaultValue())) {
                // An index is recorded only when a default value, not a current value, changed the
                // accumulator.
                if (this.shapeFill.isChanged()) {
                    this.changedIndex = k;
                }
                this.cachedValue = this.shapeFill.getResult();
                return this.cachedValue;
            }
        }
        this.cachedValue = this.shapeFill.getFinalResult();
        return this.cachedValue;
    }

    @Override
    public CellValue getDefaultValue() {
        // The first child default that makes accept return true decides the result; otherwise
        // createDefault(false) is used, and either way the shared instance is marked not mutable.
        if (this.current == null) {
            this.shapeFill.reset();
            for (int k = 0; k < this.iterators.length; k++) {
                if (this.shapeFill.accept(k, this.iterators[k].getDefaultValue())) {
                    this.current = this.shapeFill.getResult();
                    this.current.setMutable(false);
                    return this.current;
                }
            }
            this.current = this.shapeFill.createDefault(false);
            this.current.setMutable(false);
        }
        return this.current;
    }

    @Override
    public CellValue tryGetDefaultValue() {
        // Unlike getDefaultValue, a child with no ready default (null) aborts with null and
        // nothing is cached, so a later call tries again.
        if (this.current == null) {
            this.shapeFill.reset();
            for (int k = 0; k < this.iterators.length; k++) {
                CellValue entry = this.iterators[k].tryGetDefaultValue();
                if (entry == null) {
                    return null;
                }
                if (this.shapeFill.accept(k, entry)) {
                    this.current = this.shapeFill.getResult();
                    this.current.setMutable(false);
                    return this.current;
                }
            }
            this.current = this.shapeFill.createDefault(true);
            if (this.current != null) {
                this.current.setMutable(false);
            }
        }
        return this.current;
    }

    @Override
    public boolean isDefault(CellValue entry) {
        // This is an identity check: only the object stored in current counts, not an equal value.
        return entry == this.current;
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public void setContext(EvalContext ctx) {
        // A different context only has its row and column copied into this composite's own
        // context, and the children and shapeFill are always bound to that own context, never to
        // ctx.
        if (this.context != ctx) {
            this.context.row = ctx.row;
            this.context.column = ctx.column;
        }
        for (int k = 0; k < this.iterators.length; k++) {
            this.iterators[k].setContext(this.context);
        }
        this.shapeFill.setContext(this.context);
    }

    @Override
    public boolean isHorizontal() {
        // Orientation is taken from the first child alone, so at least one child is required.
        return this.iterators[0].isHorizontal();
    }

    @Override
    public boolean isVertical() {
        return this.iterators[0].isVertical();
    }

    @Override
    public boolean isConstant() {
        return false;
    }

    @Override
    public boolean getBounds(EvalContext ctx, int[] result) {
        // The result slots are [minRow, minCol, maxRow, maxCol], and the union over all children
        // is built in place. Example: child 0 gives (2,1,5,3) and child 1 gives (4,0,9,2), so
        // after merging the result is (2,0,9,3). The method returns true whatever the children
        // return.
        this.iterators[0].getBounds(ctx, result);
        int min_row = result[0];
        int min_col = result[1];
        int max_row = result[2];
        int max_col = result[3];
        for (int k = 1; k < this.iterators.length; k++) {
            this.iterators[k].getBounds(ctx, result);
            if (min_row < result[0]) {
                result[0] = min_row;
            }
            if (min_col < result[1]) {
                result[1] = min_col;
            }
            if (max_row > result[2]) {
                result[2] = max_row;
            }
            if (max_col > result[3]) {
                result[3] = max_col;
            }
            min_row = result[0];
            min_col = result[1];
            max_row = result[2];
            max_col = result[3];
        }
        return true;
    }

    @Override
    public boolean getRange(EvalContext ctx, int[] result) {
        // Two-slot form of getBounds: it keeps the smallest first slot and the largest second slot
        // across all children.
        this.iterators[0].getRange(ctx, result);
        int col1 = result[0];
        int col2 = result[1];
        for (int k = 1; k < this.iterators.length; k++) {
            this.iterators[k].getRange(ctx, result);
            if (col1 < result[0]) {
                result[0] = col1;
            }
            if (col2 > result[1]) {
                result[1] = col2;
            }
            col1 = result[0];
            col2 = result[1];
        }
        return true;
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public boolean isCachingEnabled() {
        // Caching counts as enabled only when the accumulator and every child have it on.
        if (!this.shapeFill.isCachingEnabled()) {
            return false;
        }
        for (int k = 0; k < this.iterators.length; k++) {
            if (!this.iterators[k].isCachingEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setCachingEnabled(boolean z) {
        this.shapeFill.setCachingEnabled(z);
        for (int k = 0; k < this.iterators.length; k++) {
            this.iterators[k].setCachingEnabled(z);
        }
    }

    @Override
    public boolean isExhausted() {
        // Returns true only when every child is exhausted, and also for an empty child array.
        for (int k = 0; k < this.iterators.length; k++) {
            if (!this.iterators[k].isExhausted()) {
                return false;
            }
        }
        return true;
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public void setEnabled(boolean z) {
        for (int k = 0; k < this.iterators.length; k++) {
            this.iterators[k].setEnabled(z);
        }
    }

    @Override
    public int getRowIndex() {
        return this.iterators[this.lastIndex].getRowIndex();
    }

    @Override // com.belvovio.signature.internal.shapes4.PathSegmentBase
    public int getColumnIndex() {
        return this.iterators[this.lastIndex].getColumnIndex();
    }

    @Override
    public int getPosition() {
        return this.iterators[this.lastIndex].getPosition();
    }

    @Override
    public boolean isComposite() {
        return true;
    }
}
