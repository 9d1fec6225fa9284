/*
 * Provides one shared do-nothing CellPropertyAccessor: reads give null or 0, writes are dropped,
 * and it reports itself closed.
 */
package com.belvovio.signature.internal.shapes4;

/**
 * Accessor that holds no value and ignores every change.
 */
class NullShapeFormat implements CellPropertyAccessor {

    static final NullShapeFormat INSTANCE = new NullShapeFormat();

    private NullShapeFormat() {
    }

    @Override
    public CellIterator getCellProperty(EvalContext tc) {
        return null;
    }

    @Override
    public CellPropertyAccessor forCell(EvalContext tc) {
        // Returns itself, so per-cell lookups keep landing on the same no-op instance.
        return this;
    }

    @Override
    public void setCellProperty(EvalContext tc, CellIterator value) {
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public void write(EvalContext context) {
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public void setDirty(boolean dirty) {
    }
}
