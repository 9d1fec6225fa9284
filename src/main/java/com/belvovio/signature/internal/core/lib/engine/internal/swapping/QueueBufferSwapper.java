/*
 * Swaps buffers out in first-in, first-out order: slotQueue holds buffer indexes in the order
 * storeBuffer filled them, and evictOne takes the oldest, writes it to the swap cache and frees
 * its data. loadBuffer allocates data on demand, evicting first when doubled usage would pass the
 * limit, and reads swapped contents back.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.swapping;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.core.lib.engine.internal.buffered.PageBuffer;
import com.belvovio.signature.internal.core.lib.engine.internal.runtime.MemoryCleaner;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.core.lib.engine.internal.sync.MemoryChecks;

import java.util.concurrent.ArrayBlockingQueue;

public final class QueueBufferSwapper extends BufferSwapper {
    private static final int CLEANUP_INTERVAL = 10;
    private ArrayBlockingQueue<Integer> slotQueue;
    private int cleanupCounter;

    public QueueBufferSwapper(Class<?> tType, RenderSettings backingStore, PageBuffer[] buffers, int bufferLength) {
        super(tType, backingStore, buffers, bufferLength);
        // Capacity is one slot per buffer, minimum 1, so the queue can hold every buffer index
        // once.
        this.slotQueue = new ArrayBlockingQueue<>(Math.max(1, buffers.length));
        this.cleanupCounter = 0;
    }

    @Override
    public void loadBuffer(final PageBuffer buffer, final int bufferIndex) {
        if (buffer.getData() != null) {
            return;
        }

        // Example with limit 100000 and bufferSize 4096: used 40000 gives 88192, no eviction; used
        // 48000 gives 104192, so one buffer is evicted, even if usage then stays over the limit.
        if (((this.getUsedBytes() + this.getBufferSize() + buffer.getExtraSize()) * 2) > this.backingStore.getMaxLength()) {
            this.evictOne();
        }

        this.storeBuffer(buffer, bufferIndex);
    }

    @Override
    public synchronized void resetState() {
        this.setUsedBytes(0);

        this.slotQueue.clear();
        this.cleanupCounter = 0;
    }

    @Override
    public void setBuffers(final PageBuffer[] values) {
        super.setBuffers(values);
        final ArrayBlockingQueue<Integer> resizedQueue = new ArrayBlockingQueue<>(Math.max(1, values.length));
        final int count = values.length;
        while (!this.slotQueue.isEmpty()) {
            final int element = this.slotQueue.poll();
            // Indexes of removed slots are discarded while the rest keep their order;
            // super.setBuffers has already deducted their bytes.
            if (element < count) {
                try {
                    resizedQueue.put(element);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new InvalidOperationException(e.getMessage(), e);
                }
            }
        }
        this.slotQueue = resizedQueue;
    }

    @Override
    protected void trimTo(long newLength) {
        // Stops early once the queue is empty, so usage can remain above newLength.
        while (this.getUsedBytes() > newLength) {
            if (!this.evictOne()) {
                break;
            }
        }
    }

    private boolean evictOne() {
        if (this.slotQueue.isEmpty()) {
            return false;
        }

        int index;
        try {
            index = this.slotQueue.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InvalidOperationException(e.getMessage(), e);
        }
        final PageBuffer buffer = this.getBuffers()[index];
        synchronized (buffer.getSyncRoot()) {
            // An index whose buffer is already empty counts as evicted without freeing bytes or
            // advancing the cleanup counter.
            if (buffer.getData() == null) {
                return true;
            }
            this.initSwapCache();
            final long bufferSize = this.getBufferSize() + buffer.getExtraSize();
            this.getSwapCache().write(index, buffer);
            buffer.setSwapped(true);
            buffer.setData(null);
            this.setUsedBytes(this.getUsedBytes() - bufferSize);
        }
        // Post-increment means collection runs on every 11th eviction that writes a buffer out:
        // values 0 through 9 pass, 10 triggers and resets.
        if (this.cleanupCounter++ >= CLEANUP_INTERVAL) {
            this.cleanupCounter = 0;
            if (!this.isPinned()) {
                MemoryCleaner.collect();
            }
        }
        return true;
    }

    /**
     * Tries count evictions and reports true if at least one succeeded.
     */
    private boolean evictMany(int count) {
        boolean evicted = false;
        while (count-- > 0) {
            if (this.evictOne()) {
                evicted = true;
            }
        }
        return evicted;
    }

    private void storeBuffer(final PageBuffer buffer, final int bufferIndex) {
        try {
            final long bufferBaseSize = this.getBufferSize() + buffer.getExtraSize();
            MemoryChecks.checkAvailable(bufferBaseSize * 2, this.backingStore.getHorizontalResolution());
            buffer.setData(this.createHandle());
            // Previously swapped contents are copied back from the swap cache into the new array.
            if (buffer.isSwapped()) {
                this.getSwapCache().read(bufferIndex, buffer);
            }
            this.slotQueue.put(bufferIndex);
            this.setUsedBytes(this.getUsedBytes() + (this.getBufferSize() + buffer.getExtraSize()));
        } catch (final OutOfMemoryError ex) {
            // On OutOfMemoryError up to three buffers are evicted, memory is collected and the
            // store is retried; if nothing could be evicted the error is rethrown.
            if (!this.evictMany(3)) {
                throw ex;
            }
            MemoryCleaner.collect();
            this.storeBuffer(buffer, bufferIndex);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InvalidOperationException(e.getMessage(), e);
        }
    }
}
