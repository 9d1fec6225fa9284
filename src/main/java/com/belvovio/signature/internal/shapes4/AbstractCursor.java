/*
 * Keeps the position, last index and start/ready flags for a cursor over a wrapped cell iterator,
 * and reports no bold, italic or underline formatting.
 */
package com.belvovio.signature.internal.shapes4;

abstract class AbstractCursor extends FormatWrapper {
    protected boolean atStart;
    protected boolean ready;
    protected int position;
    protected int lastIndex;

    public AbstractCursor(CellIterator iterator) {
        super(iterator);
    }

    @Override
    public void reset() {
        // The wrapped iterator is rewound first; lastIndex -1 lies below any zero-based index.
        this.inner.reset();
        this.position = 0;
        this.lastIndex = -1;
        this.atStart = true;
        this.ready = true;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    @Override
    public int getLastIndex() {
        return this.lastIndex;
    }

    @Override
    public boolean isBold() {
        return false;
    }

    @Override
    public boolean isItalic() {
        return false;
    }

    @Override
    public boolean isUnderline() {
        return false;
    }
}
