/*
 * Wraps a CellIterator and caches the values it yields in a CellSelection, so each cell is read
 * from the inner iterator once and then served from the cache. Values of type 3 are evaluated
 * against the anchor context. Other values are marked unshared, and they are duplicated first
 * unless the inner iterator returns copies. Moves ask the selection first: when the selection
 * already holds a value, the move succeeds without moving the inner iterator and sets pending.
 * Copies, rebound cursors and row or column cursors each get a selection derived for their new
 * inner iterator.
 */
package com.belvovio.signature.internal.shapes4;

class CellCursor extends CellIteratorWrapper {

    private final EvalContext anchor;
    private final CellSelection selection;
    /**
     * True when the selection moved onto a cached cell without moving inner, so inner lags behind
     * and must be repositioned with moveTo before it can step again.
     */
    private boolean pending;

    public CellCursor(CellIterator inner, CellSelection selection,
                      EvalContext anchor) {
        super(inner);
        this.anchor = anchor;
        this.selection = selection;
    }

    @Override
    protected CellIterator createFor(CellIterator inner) {
        return new CellCursor(inner, selection.forIterator(inner), anchor);
    }

    @Override
    public CellIterator copy() {
        // A copy rebinds the inner iterator to the anchor given at construction.
        CellIterator inner = this.inner.withContext(anchor);
        return new CellCursor(inner, selection.forIterator(inner), anchor);
    }

    @Override
    public CellIterator withContext(EvalContext ec) {
        CellIterator inner = this.inner.withContext(ec);
        return new CellCursor(inner, selection.forIterator(inner), ec);
    }

    @Override
    public CellValue getValue(int row, int col) {
        CellValue value = selection.getCached(row, col);
        if (value != null) {
            return value;
        }

        value = inner.getValue(row, col);

        // A type 3 value is replaced by its evaluation in the anchor context. Otherwise the cursor
        // caches its own unshared instance, duplicating first when inner does not hand out copies.
        if (value.getType(anchor, false) == 3) {
            value = value.evaluate(anchor);
        } else if (inner.returnsCopies()) {
            value.setShared(false);
        } else {
            value = value.duplicate();
            value.setShared(false);
        }

        selection.putCached(row, col, value);
        return value;
    }

    @Override
    public CellValue getValueAt(int col) {
        CellValue value = selection.getCachedAt(col);
        if (value != null) {
            return value;
        }

        value = inner.getValueAt(col);

        if (value.getType(anchor, false) == 3) {
            value = value.evaluate(anchor);
        } else if (inner.returnsCopies()) {
            value.setShared(false);
        } else {
            value = value.duplicate();
            value.setShared(false);
        }

        selection.putCachedAt(col, value);
        return value;
    }

    @Override
    public void reset() {
        selection.clear();
        inner.reset();
        pending = false;
    }

    @Override
    public boolean moveTo(int row, int col) {
        // If seek fails, the move fails and nothing else changes. If a cached value exists at the
        // new position, the move succeeds without moving inner.
        if (selection.seek(row, col)) {
            if (selection.getCurrent() != null) {
                pending = true;
                return true;
            }

            if (inner.moveTo(row, col)) {
                selection.setPosition(inner.getRow(), inner.getColumn());
                pending = false;
                return true;
            } else {
                // Inner could not reach the position, so the selection's position is invalidated
                // before returning false.
                selection.invalidate();
            }
        }
        return false;
    }

    @Override
    public boolean moveToIndex(int col) {
        if (selection.seekIndex(col)) {
            if (selection.getCurrent() != null) {
                pending = true;
                return true;
            }

            if (inner.moveToIndex(col)) {
                selection.setIndex(inner.getIndex());
                pending = false;
                return true;
            } else {
                selection.invalidate();
            }
        }
        return false;
    }

    @Override
    public boolean moveNext() {
        if (selection.advance()) {
            if (selection.getCurrent() != null) {
                pending = true;
                return true;
            }

            // Inner lags behind after cached moves, so it jumps straight to the selection's
            // position instead of stepping.
            if (pending) {
                if (inner.moveTo(selection.getCurrentRow(), selection.getCurrentColumn())) {
                    selection.setPosition(inner.getRow(), inner.getColumn());
                    pending = false;
                    return true;
                }
            } else if (inner.moveNext()) {
                // Inner's next cell is compared with the position the selection advanced to. If
                // inner is behind (same row with a smaller column, or an earlier row), it is moved
                // forward to that position. If inner is ahead, the selection adopts inner's
                // position: a selection at (2,3) with inner at (2,5) leaves both at (2,5).
                int row = inner.getRow();
                int col = inner.getColumn();
                if (row == selection.getCurrentRow()) {
                    if (col < selection.getCurrentColumn()) {
                        if (inner.moveTo(selection.getCurrentRow(), selection.getCurrentColumn())) {
                            selection.setPosition(inner.getRow(), inner.getColumn());
                            return true;
                        }
                    } else {
                        if (col > selection.getCurrentColumn()) {
                            selection.setPosition(row, col);
                        }
                        return true;
                    }
                } else if (row < selection.getCurrentRow()) {
                    if (inner.moveTo(selection.getCurrentRow(), selection.getCurrentColumn())) {
                        selection.setPosition(inner.getRow(), inner.getColumn());
                        return true;
                    }
                } else {
                    selection.setPosition(row, col);
                    return true;
                }
            }

            // Every path inside the advance branch that did not return reaches this line, so a
            // failed step leaves the selection invalidated.
            selection.invalidate();
        }
        return false;
    }

    @Override
    public CellValue current() {
        // Computed once per position and stored as the selection's current value, so repeated
        // calls return the same instance until the next move.
        if (selection.getCurrent() == null) {
            CellValue value = inner.current();
            if (value.getType(anchor, false) == 3) {
                value = value.evaluate(anchor);
            } else if (inner.returnsCopies()) {
                value.setShared(false);
            } else {
                value = value.duplicate();
                value.setShared(false);
            }

            selection.setCurrent(value);
        }
        return selection.getCurrent();
    }

    @Override
    public int getRow() {
        return selection.getCurrentRow();
    }

    @Override
    public int getColumn() {
        return selection.getCurrentColumn();
    }

    @Override
    public int getIndex() {
        return selection.getCurrentIndex();
    }

    @Override
    public CellIterator row(int row) {
        // A single-row inner already is the row. A single-column inner has one cell per row, so
        // that row becomes a single point built from getValue(row, 0), which also fills the cache.
        if (inner.isSingleRow()) {
            return this;
        } else if (inner.isSingleColumn()) {
            return new SinglePointPath(getValue(row, 0));
        } else {
            return new CellCursor(inner.row(row), selection.forRow(row), anchor);
        }
    }

    @Override
    public CellIterator column(int col) {
        if (inner.isSingleColumn()) {
            return this;
        } else if (inner.isSingleRow()) {
            return new SinglePointPath(getValue(0, col));
        } else {
            return new CellCursor(inner.column(col), selection.forColumn(col), anchor);
        }
    }

    @Override
    public CellIterator resolve(EvalContext context) {
        // When the selection yields a separate iterator for the context, that iterator is marked
        // resolved and returned in place of this cursor.
        CellIterator es = selection.resolveFor(context, inner.getFlags());
        if (es != null) {
            es.setResolved(true);
            return es;
        }
        return this;
    }

    @Override
    public void setContext(EvalContext ec) {
        super.setContext(ec);
        selection.applyContext(ec);
    }

    @Override
    public boolean isConstant() {
        return false;
    }

}
