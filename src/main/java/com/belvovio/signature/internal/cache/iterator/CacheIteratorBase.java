package com.belvovio.signature.internal.cache.iterator;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.c.a.a.g.chunks2.ChunkedBuffer;

/**
 * Provides Enumerator interface implementation for fast iteration over cached array.
 * <p>
 * <p>Actual implementation depends on the internal value store type and should be inherited.</p>
 */
public abstract class CacheIteratorBase {
    // protected fields
    protected final ChunkedBuffer<?> buffer;
    protected final boolean writeBack;
    protected long position;
    // private fields
    private final boolean reverse;
    private Object current;

    protected CacheIteratorBase(final ChunkedBuffer<?> buffer, final boolean writeBack, final boolean reverse) {
        this.buffer = buffer;
        this.writeBack = writeBack;
        this.reverse = reverse;

        // reset is final, so a subclass cannot change the starting position set here.
        this.reset();
    }

    protected final Object getCurrent() {
        return current;
    }

    public boolean hasNext() {
        if (this.reverse) {
            if (this.position <= 0) {
                return false;
            }
            // A step loads new chunk data on the first step, when it crosses a chunk boundary or
            // when it reaches position 0.
            if (--this.position == 0 || this.position == this.buffer.getLength() - 1 ||
                this.position / this.buffer.chunkLength != (this.position + 1) / this.buffer.chunkLength) {
                // position falls into different block than old position
                this.loadCurrent();
            }
            return true;
        } else {
            if (this.position >= this.buffer.getLength() - 1) {
                return false;
            }
            // The first step goes from -1 to 0 and always loads. Later steps load only on crossing
            // a chunk, e.g. chunkLength 4 and position 3 to 4.
            if (++this.position == 0 ||
                this.position / this.buffer.chunkLength != (this.position - 1) / this.buffer.chunkLength) {
                // position falls into different block than old position
                this.loadCurrent();
            }
            return true;
        }
    }

    /**
     * The position starts one step outside the range, so the first hasNext lands on the first or
     * the last element.
     */
    public final void reset() {
        this.position = this.reverse ? this.buffer.getLength() : -1;
        this.current = null;
    }

    private void loadCurrent() {
        // An out-of-range position clears the data, so next returns the buffer default.
        if (this.position < 0 || this.position >= this.buffer.getLength()) {
            this.current = null;
            return;
        }

        // get chunk index from current position
        int bufferIndex = (int) (this.position / this.buffer.chunkLength);
        Chunk chunk = this.buffer.store.getBuffer(bufferIndex);
        // With writeBack, only chunks marked dirty and holding no data are loaded. Otherwise
        // loadBuffer runs, and it returns early when data is already present.
        if (this.writeBack) {
            this.buffer.store.ensureLoaded(chunk, bufferIndex);
        } else {
            this.buffer.store.loadBuffer(chunk, bufferIndex);
        }
        this.current = chunk.getData();
    }

    /**
     * Removes the most recently retrieved element from the sequence.
     */
    public void remove() {
        // Removal is never supported.
        throw new UnsupportedOperationException();
    }
}
