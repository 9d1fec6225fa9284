/*
 * Manages an array of fixed-size PageBuffers against a byte limit read from
 * backingStore.getMaxLength, counting the bytes of buffers that hold data in usedBytes. Subclasses
 * implement loadBuffer, trimTo and resetState to choose which buffers move out to swap storage.
 * initSwapCache creates that storage lazily from a SegmentedStore, keeping a SegmentAccessor for
 * per-buffer reads and writes and a FileStorage that dispose releases. Page arrays come from
 * createHandle, while setLength and setBuffers adjust the limit and the usage total.
 */
package com.belvovio.signature.internal.core.lib.engine.internal.swapping;

import com.belvovio.signature.internal.arrays.ArrayOpsFactory;
import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.core.lib.engine.internal.buffered.PageBuffer;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.cache.FileStorage;
import com.belvovio.signature.internal.cache.SegmentAccessor;
import com.belvovio.signature.internal.cache.SegmentedStore;
import com.belvovio.signature.internal.core.lib.engine.internal.sync.TypeSizes;
import com.belvovio.signature.internal.core.lib.engine.system.IDisposable;

public abstract class BufferSwapper implements IDisposable {
    protected final RenderSettings backingStore;
    private final int bufferLength;
    private final Object syncRoot;
    private final Class<?> elementType;
    /**
     * Bytes per element from TypeSizes; multiplied by bufferLength it gives the byte size of one
     * buffer.
     */
    private final int elementSize;
    private FileStorage swapFile;
    /**
     * Lets initSwapCache return without taking syncRoot once the swap storage exists.
     */
    private boolean initialized;
    protected final ArrayOpsFactory.ArrayOps valueFactory;
    private Object tag;
    /**
     * When set, QueueBufferSwapper skips its periodic MemoryCleaner.collect calls.
     */
    private boolean pinned;
    private PageBuffer[] buffers;
    private SegmentAccessor swapCache;
    /**
     * Byte total for buffers currently holding data, raised when a buffer is stored and lowered
     * when one is swapped out or dropped by setBuffers.
     */
    private long usedBytes;

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(final Object value) {
        this.tag = value;
    }

    public final long getBackingLength() {
        return this.backingStore.getMaxLength();
    }

    public final void setLength(long value) {
        if (value == this.getBackingLength()) {
            return;
        }
        // Trims only when shrinking below both the old limit and current usage: with limit 1000
        // and 800 used, setting 500 calls trimTo(500) first, while 900 just stores the new limit.
        // Zero or negative values skip trimming.
        if (value > 0 && value < this.getBackingLength() && value < this.usedBytes) {
            this.trimTo(value);
        }
        this.backingStore.setMaxLength(value);
    }

    public final boolean isPinned() {
        return this.pinned;
    }

    public final void setPinned(final boolean value) {
        this.pinned = value;
    }

    protected final int getBufferSize() {
        // Example: bufferLength 1024 with an element size of 4 gives 4096 bytes.
        return this.bufferLength * elementSize;
    }

    protected final PageBuffer[] getBuffers() {
        return this.buffers;
    }

    protected final SegmentAccessor getSwapCache() {
        return swapCache;
    }

    protected final long getUsedBytes() {
        return this.usedBytes;
    }

    protected final void setUsedBytes(long value) {
        this.usedBytes = value;
    }

    protected BufferSwapper(Class<?> tType, RenderSettings backingStore, PageBuffer[] buffers, int bufferLength) {
        if (buffers == null) {
            throw new ArgumentNullException("buffers", "buffers array is null.");
        }

        elementType = tType;
        elementSize = TypeSizes.sizeOf(elementType);
        this.backingStore = backingStore;
        this.buffers = buffers;
        this.bufferLength = bufferLength;
        this.syncRoot = new Object();
        this.initialized = false;
        // The swap cache is not created here; initSwapCache builds it when first needed.
        this.usedBytes = 0L;
        this.valueFactory = ArrayOpsFactory.forType(tType);
    }

    public final PageBuffer getBuffer(final int index) {
        this.validateIndex(index);
        return this.buffers[index];
    }

    /// <summary>
    /// This method is called internally by BufferSwapper on buffer load operation.
    /// </summary>
    /// <param name="buffer">Buffer to load.</param>
    /// <param name="bufferIndex">Index of the buffer.</param>
    public abstract void loadBuffer(final PageBuffer buffer, final int bufferIndex);

    /// <summary>
    /// Loads the buffer only if it was swapped out and its data is not in memory.
    /// </summary>
    /// <param name="buffer">Buffer to load.</param>
    /// <param name="bufferIndex">Index of the buffer.</param>
    public final void loadIfNeeded(final PageBuffer buffer, final int bufferIndex) {
        // If a buffer with null data is not marked swapped, nothing is loaded and getData stays
        // null, which a read-only ChunkedEnumerator then reads as the default value.
        if ((buffer.isSwapped()) && (buffer.getData() == null)) {
            this.loadBuffer(buffer, bufferIndex);
        }
    }

    public final Object createHandle() {
        // Allocates a fresh data array of bufferLength elements through the element type's
        // ArrayOps, passing tag along.
        return this.valueFactory.newArray(this.bufferLength, this.tag);
    }

    /// <summary>
    /// This method resets state of the buffer swapper.
    /// </summary>
    public abstract void resetState();

    /// <summary>
    /// Replaces the array of buffers of the buffer swapper.
    /// </summary>
    /// <param name="values">New array of buffers.</param>
    public void setBuffers(final PageBuffer[] values) {
        if (values == null) {
            throw new ArgumentException("buffers", "buffers array is null.");
        }
        final PageBuffer[] oldBuffers = this.getBuffers();
        if (oldBuffers.length > values.length) {
            long removedUsage = 0L;
            // Only the dropped slots from values.length upward are counted. With bufferSize 4096,
            // dropping one swapped buffer with extra size 16 and one in-memory buffer removes 4112
            // + 4096 = 8208 bytes.
            for (int num = values.length; num < oldBuffers.length; num++) {
                PageBuffer buffer = oldBuffers[num];
                if (buffer.getData() != null) {
                    if (buffer.isSwapped()) {
                        removedUsage += (long) this.getBufferSize() + buffer.getExtraSize();
                    } else {
                        removedUsage += (long) this.getBufferSize();
                    }
                }
            }
            this.usedBytes -= removedUsage;
        }
        this.buffers = values;
        if (this.swapCache != null) {
            // An existing swap cache is resized to one buffer size per new slot; growing the array
            // changes no usage.
            this.swapCache.resize((long) this.getBufferSize() * values.length);
        }

    }

    @Override
    public final void dispose() {
        FileStorage backing;
        synchronized (this) {
            // Taking and clearing swapFile under the lock means a second dispose finds null and
            // does not dispose the file again.
            backing = this.swapFile;
            this.swapFile = null;
        }
        // The cache is released before its backing file; if it is not IDisposable the reference is
        // kept.
        if (this.swapCache instanceof IDisposable) {
            ((IDisposable) this.swapCache).dispose();
            this.swapCache = null;
        }
        if (backing != null) {
            backing.dispose();
        }
    }

    protected final void validateIndex(final int bufferIndex) {
        this.validateBuffers();
        if ((bufferIndex < 0) || (bufferIndex >= this.getBuffers().length)) {
            throw new ArgumentOutOfRangeException("bufferIndex", "bufferIndex is out of range.");
        }
    }

    /// <summary>
    /// This method validates buffers - ensures array of buffers is not null.
    /// </summary>
    /// <exception cref="NullReferenceException">
    /// The array of buffers is null.
    /// </exception>
    protected final void validateBuffers() {
        if (this.getBuffers() == null) {
            throw new NullReferenceException("buffers array is null.");
        }
    }

    /// <summary>
    /// This method creates instance of the swap drive if needed.
    /// </summary>
    protected final void initSwapCache() {
        if (this.initialized) {
            return;
        }

        synchronized (this.syncRoot) {
            // Second check inside the lock, so concurrent first callers build only one
            // SegmentedStore.
            if (this.swapCache != null) {
                return;
            }

            // The store is sized for buffers.length slots of getBufferSize bytes each.
            SegmentedStore storage = new SegmentedStore(this.elementType, this.backingStore, this.getBufferSize(), this.buffers.length);
            this.swapCache = storage.getPrimary();
            this.swapFile = storage.getBacking();

            this.initialized = true;
        }
    }

    /// <summary>
    /// Swaps buffers out until the used memory fits the given length.
    /// </summary>
    /// <param name="newLength">New limit for the used memory.</param>
    protected abstract void trimTo(long newLength);
}
