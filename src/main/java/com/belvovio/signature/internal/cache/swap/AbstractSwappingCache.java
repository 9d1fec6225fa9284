/*
 * Base for caches that hold values in fixed-size blocks, one per Chunk slot, and move whole blocks
 * to a paged swap store when memory use passes a limit. The limit is the options' max length:
 * getLength reports it and seek lowers it. usedBytes counts the bytes of resident chunks.
 * Subclasses supply loadBuffer and evictTo, and create the swap store through initSwapping when
 * they first need it. A caller gets a chunk with getBuffer, then calls ensureLoaded or loadBuffer
 * before it reads the chunk's data.
 */
package com.belvovio.signature.internal.cache.swap;

import com.belvovio.signature.internal.c.a.a.g.chunks2.Chunk;
import com.belvovio.signature.internal.external.port.core.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.external.port.core.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.external.port.core.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.external.port.core.system.exceptions.InvalidStateException;
import com.belvovio.signature.internal.core.engine.base.shared.factories.ArrayFactories;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.util.TypeSizes;
import com.belvovio.signature.internal.c.a.a.g.options2.RenderOptions;
import com.belvovio.signature.internal.c.a.a.g.pagedstore.PageAccessor;
import com.belvovio.signature.internal.c.a.a.g.pagedstore.PageCache;
import com.belvovio.signature.internal.c.a.a.g.pagedstore.PagedArray;

/**
 * Abstract base class of cache implementations performed entire swapping of cache
 * buffers.
 */
public abstract class AbstractSwappingCache implements Disposable {
    protected final RenderOptions source;
    /**
     * Elements per chunk; block bytes are this times elementSize.
     */
    private final int bufferSize;
    private final Object lock;
    private Class<?> elementType;
    private int elementSize;
    private ArrayFactories.Factory valueAccessor;
    /**
     * Passed to the array factory every time newValueArray builds a block.
     */
    private Object tag;
    private boolean dirty;
    /**
     * Replaced as a whole by setBuffers.
     */
    private volatile Chunk[] buffers;
    private boolean initialized;
    private PageCache swapStore;
    private PageAccessor swapper;
    /**
     * Each resident chunk adds its block size plus its version value.
     */
    private long usedBytes;

    /**
     * Only the fields are set here; the swap store is created later by initSwapping.
     */
    protected AbstractSwappingCache(final Class<?> elementType, final RenderOptions source, final Chunk[] buffers,
                                    final int bufferSize) {
        if (buffers == null) {
            throw new ArgumentNullException("buffers", "buffers array is null.");
        }

        this.elementType = elementType;
        this.elementSize = TypeSizes.sizeOf(this.elementType);
        this.source = source;
        this.buffers = buffers;
        this.bufferSize = bufferSize;

        this.lock = new Object();
        this.initialized = false;

        this.usedBytes = 0;

        this.valueAccessor = ArrayFactories.createFactory(elementType);
    }

    public final Object getTag() {
        return this.tag;
    }

    public final void setTag(Object value) {
        this.tag = value;
    }

    public final long getLength() {
        return this.source.getMaxLength();
    }

    /**
     * When the new limit lies inside current usage, the cache evicts down to it before setting it.
     * Example: length 8192, usedBytes 4096, seek(2048) calls evictTo(2048) and then sets the limit
     * to 2048. seek(0) skips eviction but still sets the limit to 0.
     */
    public final void seek(final long position) {
        if (position == this.getLength()) {
            return;
        }

        if (position > 0 && position < this.getLength() && position < this.usedBytes) {
            this.evictTo(position);
        }

        this.source.setMaxLength(position);
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean value) {
        this.dirty = value;
    }

    /**
     * With 1024 elements of size 4 this gives 4096 bytes.
     */
    protected final int getBlockSize() {
        return this.bufferSize * this.elementSize;
    }

    protected final Chunk[] getBuffers() {
        return this.buffers;
    }

    protected final PageAccessor getSwapper() {
        return this.swapper;
    }

    protected final long getUsedBytes() {
        return this.usedBytes;
    }

    protected final void setUsedBytes(long value) {
        this.usedBytes = value;
    }

    public final Chunk getBuffer(int bufferIndex) {
        this.checkBufferIndex(bufferIndex);

        return this.buffers[bufferIndex];
    }

    public abstract void loadBuffer(Chunk buffer, int bufferIndex);

    /**
     * Only a chunk flagged dirty that has no data is loaded; a chunk with null data that is not
     * flagged stays empty.
     */
    public final void ensureLoaded(Chunk buffer, int bufferIndex) {
        if (buffer.isDirty()) {
            if (buffer.getData() == null) {
                this.loadBuffer(buffer, bufferIndex);
            }
        }
    }

    public final Object newValueArray() {
        // The new array has bufferSize elements, built by the factory chosen for the element type.
        return this.valueAccessor.create(this.bufferSize, this.tag);
    }

    /**
     * When the array shrinks, the bytes of dropped chunks that still hold data come off usedBytes.
     * A dirty chunk counts its block size plus its version value, any other chunk its block size
     * only. Growing the array leaves usedBytes unchanged. An existing swapper is resized to one
     * block per new chunk.
     */
    public void setBuffers(final Chunk[] buffers) {
        if (buffers == null) {
            throw new ArgumentException("buffers", "buffers array is null.");
        }

        Chunk[] oldBuffers = this.getBuffers();
        if (oldBuffers.length > buffers.length) {
            long oldUsedBytes = 0;
            for (int i = buffers.length; i < oldBuffers.length; i++) {
                Chunk buff = oldBuffers[i];
                if (buff.getData() != null) {
                    if (buff.isDirty()) {
                        oldUsedBytes += this.getBlockSize() + buff.getVersion();
                    } else {
                        oldUsedBytes += this.getBlockSize();
                    }
                }
            }
            this.usedBytes -= oldUsedBytes;
        }

        this.buffers = buffers;

        if (this.swapper != null) {
            this.swapper.setLength((long) (this.getBlockSize()) * buffers.length);
        }
    }

    /**
     * The swap store is detached under this object's monitor, so two concurrent calls dispose it
     * only once; the swapper is disposed only when it implements Disposable.
     */
    @Override
    public final void dispose() {
        final PageCache store;
        synchronized (this) {
            store = this.swapStore;
            this.swapStore = null;
        }
        if (store != null) {
            store.dispose();
        }
        if (this.swapper instanceof Disposable) {
            ((Disposable) this.swapper).dispose();
            this.swapper = null;
        }
    }

    /**
     * Throws when the chunk array is null or the index is outside 0 to length minus one.
     */
    protected final void checkBufferIndex(int bufferIndex) {
        this.checkBuffers();

        if (bufferIndex < 0 || bufferIndex >= this.getBuffers().length) {
            throw new ArgumentOutOfRangeException("bufferIndex", "bufferIndex is out of range.");
        }
    }

    protected final void checkBuffers() {
        if (this.getBuffers() == null) {
            throw new InvalidStateException("buffers array is null.");
        }
    }

    /**
     * The initialized flag is read without the lock for the common path. The swapper null check
     * inside the lock stops two threads that both passed the flag from building two stores. The
     * store is sized at one block per chunk.
     */
    protected final void initSwapping() {
        if (this.initialized) {
            return;
        }
        synchronized (this.lock) {
            if (this.swapper != null) {
                return;
            }
            PagedArray store = new PagedArray(this.elementType, this.source, this.getBlockSize(), this.buffers.length);
            this.swapper = store.getStorage();
            this.swapStore = store.getCache();
            this.initialized = true;
        }
    }

    protected abstract void evictTo(long position);
}
