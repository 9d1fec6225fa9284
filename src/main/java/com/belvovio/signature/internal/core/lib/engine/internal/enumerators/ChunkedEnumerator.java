/*
 * Walks a PagedArray one element at a time in either direction, keeping the absolute index in
 * position and the data array of the page holding it in current, which subclasses index at
 * position % pageSize. hasNext moves first and reloads current only when the page changes, so each
 * read must follow a successful hasNext.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.enumerators;

import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.PagedArray;
import com.belvovio.signature.internal.core.lib.engine.internal.buffered.PageBuffer;

public abstract class ChunkedEnumerator {
    protected final PagedArray<?> source;
    protected final boolean readOnly;
    private final boolean descending;
    protected long position;
    private Object current;

    protected ChunkedEnumerator(PagedArray<?> source, boolean readOnly, boolean descending) {
        this.source = source;
        this.readOnly = readOnly;
        this.descending = descending;
        reset();
    }

    public ChunkedEnumerator(PagedArray<?> source, long fromIndex, boolean readOnly, boolean descending) {
        this.source = source;
        this.readOnly = readOnly;
        this.descending = descending;
        // Ascending starts one before fromIndex so the first hasNext lands on it; descending
        // starts at fromIndex, so the first element visited is fromIndex - 1.
        position = descending ? fromIndex : fromIndex - 1;
        loadChunk();
    }

    public final long getPosition() {
        return this.position;
    }

    protected final Object getCurrent() {
        return this.current;
    }

    protected final void setCurrent(final Object value) {
        this.current = value;
    }

    /**
     * Moves one element and returns false without moving at either end. The page is reloaded only
     * when the step enters a different page or, descending, lands on the last element: with
     * pageSize 4, ascending 3 to 4 reloads and 4 to 5 does not.
     */
    public boolean hasNext() {
        boolean startWindow;

        if (descending) {
            if (position <= 0) {
                return false;
            }

            position--;
            // With length 8 and pageSize 4, the first step from reset() goes 8 to 7, hits length -
            // 1 and loads page 1; 4 to 3 changes page, 5 to 4 does not.
            startWindow = ((this.position == 0) || (this.position == this.source.getLength() - 1)
                    || ((this.position / this.source.pageSize) != ((this.position + 1) / this.source.pageSize)));
        } else {
            if (position >= (this.source.getLength() - 1)) {
                return false;
            }

            this.position++;
            // Needed because Java division truncates: -1/4 and 0/4 are both 0, so the first step
            // from -1 would not look like a page change.
            startWindow = ((this.position == 0)
                    || ((this.position / this.source.pageSize) != ((this.position - 1) / this.source.pageSize)));
        }

        if (startWindow) {
            loadChunk();
        }

        return true;
    }

    public final void reset() {
        this.position = descending ? this.source.getLength() : -1;
        this.current = null;
    }

    private void loadChunk() {
        // Outside 0..length-1 current becomes null, which subclasses read as the default value and
        // ignore on write.
        if ((this.position >= 0) && (this.position < this.source.getLength())) {
            int pageIndex = (int) (this.position / this.source.pageSize);
            PageBuffer chunk = this.source.pool.getBuffer(pageIndex);

            if (readOnly) {
                this.source.pool.loadIfNeeded(chunk, pageIndex);
            } else {
                this.source.pool.loadBuffer(chunk, pageIndex);
            }
            this.current = chunk.getData();
        }
        else {
            this.current = null;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }
}
