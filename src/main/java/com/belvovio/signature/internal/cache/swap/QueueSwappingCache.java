/*
 * Cache that keeps the indexes of resident chunks in a queue in the order they were loaded, and
 * evicts from the oldest. Before a chunk is loaded, it evicts one chunk if adding this block would
 * push usedBytes past the max length. Eviction writes the chunk to the swap store, clears its data
 * and flags it dirty, so the next load reads it back. When allocating a block throws
 * OutOfMemoryError, it evicts up to three chunks and tries again.
 */
package com.belvovio.signature.internal.cache.swap;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.external.port.core.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.external.port.core.system.helpers.CacheLogger;
import com.belvovio.signature.internal.c.a.a.g.util.MemoryGuard;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * Cache implementation using Queue to store buffers and provide swapping of buffers on
 * maximum allowable store length.
 */
public final class QueueSwappingCache extends AbstractSwappingCache {
    // private fields
    private int evictCounter;
    private ArrayBlockingQueue<Integer> lruQueue;

    public QueueSwappingCache(final Class elementType, final RenderOptions source, final Chunk[] buffers,
                              final int bufferSize) {
        super(elementType, source, buffers, bufferSize);

        // Capacity equals the chunk count, with a minimum of 1; put waits when the queue is full.
        this.lruQueue = new ArrayBlockingQueue<>(Math.max(1, buffers.length));
        this.evictCounter = 0;
    }

    @Override
    public void loadBuffer(final Chunk buffer, final int bufferIndex) {
        if (buffer.getData() != null) {
            return;
        }

        // Example: usedBytes 8192, block 4096, version 0, max 10000 gives 12288 > 10000, so one
        // chunk is evicted even if that does not bring usage under the limit.
        boolean needEvict = this.getUsedBytes() + this.getBlockSize() + buffer.getVersion() > this.source
                .getMaxLength();
        if (needEvict) {
            this.evictOne();
        }

        this.storeBuffer(buffer, bufferIndex);
    }

    @Override
    public void setBuffers(final Chunk[] buffers) {
        super.setBuffers(buffers);

        // remove redundant buffer indexes
        ArrayBlockingQueue<Integer> newLruQueue = new ArrayBlockingQueue<>(Math.max(1, buffers.length));

        int bufferCount = buffers.length;
        // Indexes of chunks that no longer exist are dropped; the others keep their order.
        while (this.lruQueue.size() > 0) {
            int buffer = this.lruQueue.poll();
            if (buffer < bufferCount) {
                try {
                    newLruQueue.put(buffer);
                } catch (InterruptedException ex) {
                    throw new InvalidOperationException(ex.getMessage(), ex);
                }
            }
        }

        this.lruQueue = newLruQueue;
    }

    @Override
    protected void evictTo(final long targetSize) {
        // Stops early once the queue is empty, even when usage is still above the target.
        while (this.getUsedBytes() > targetSize) {
            if (!this.evictOne()) {
                break;
            }
        }
    }

    private boolean evictOne() {
        if (this.lruQueue.size() == 0) {
            return false;
        }

        int bufferIndex;
        try {
            bufferIndex = this.lruQueue.take();
        } catch (InterruptedException ex) {
            throw new InvalidOperationException(ex.getMessage(), ex);
        }

        Chunk buffer = this.getBuffers()[bufferIndex];
        // prevent data removal while writing
        synchronized (buffer) {
            // A chunk that is already empty still counts as one eviction; its index has already
            // been taken from the queue.
            if (buffer.getData() == null) {
                return true;
            }

            this.initSwapping();

            // Same amount that storeBuffer added when the chunk was loaded.
            final long dataSize = this.getBlockSize() + buffer.getVersion();

            this.getSwapper().writePage(bufferIndex, buffer);
            // The dirty flag makes storeBuffer read this page back on the next load.
            buffer.setDirty(true);

            buffer.setData(null);
            this.setUsedBytes(this.getUsedBytes() - dataSize);

            // The counter runs from 0 to 30, so the log call happens on every 31st eviction, and
            // only when the cache is not flagged dirty.
            if (this.evictCounter++ >= 30) {
                this.evictCounter = 0;
                if (!this.isDirty()) {
                    CacheLogger.log();
                }
            }
        }

        return true;
    }

    /**
     * Tries count evictions and returns true if at least one removed something.
     */
    private boolean evictCount(int count) {
        boolean result = false;

        while (count-- > 0) {
            if (this.evictOne()) {
                result = true;
            }
        }

        return result;
    }

    private void storeBuffer(final Chunk buffer, final int bufferIndex) {
        try {
            // provide double size of the block
            MemoryGuard.ensureAvailable((this.getBlockSize() + (int) buffer.getVersion()) * 2,
                    this.source.getHorizontalResolution());

            buffer.setData(this.newValueArray());

            // Only chunks that have been swapped out have a page to read back.
            if (buffer.isDirty()) {
                this.getSwapper().readPage(bufferIndex, buffer);
            }

            this.lruQueue.put(bufferIndex);
            this.setUsedBytes(this.getUsedBytes() + this.getBlockSize() + buffer.getVersion());
        } catch (OutOfMemoryError ex) {
            // The retry recurses until an allocation succeeds or no chunk can be evicted; then the
            // error is rethrown.
            if (!this.evictCount(3)) {
                throw ex;
            }

            this.storeBuffer(buffer, bufferIndex);
        } catch (InterruptedException e) {
            throw new InvalidOperationException(e.getMessage(), e);
        }
    }
}
