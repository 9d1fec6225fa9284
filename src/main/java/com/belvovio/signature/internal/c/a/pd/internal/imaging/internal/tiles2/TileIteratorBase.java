/*
 * Walks the tiles that the native array factory produces for the request and publishes each as the
 * context's current block. Each advance releases and unlocks the previous tile, then enters the
 * monitor of the next tile's buffer before the subclass builds its block. reset and release of
 * unmanaged resources also exit that monitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.AbstractNativeArray;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiles.TileData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.GarbageCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.PixelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;
import com.belvovio.signature.internal.c.a.pd.internal.threading.MonitorLock;

/// <summary>
/// The base class for tile iterators.
/// </summary>

public abstract class TileIteratorBase<T> extends DisposableIterator<T> {
    private final ResettableIterator<TileData> iterator;
    private final AbstractNativeArray factory;
    private boolean hasCurrent;
    /**
     * Buffer whose monitor is held; nulling it lets repeated unpin calls exit it only once.
     */
    private Object pinned;

    protected TileIteratorBase(AbstractNativeArray factory, TileRequest<T> request) {
        super(request);
        this.factory = factory;
        this.iterator = factory.create(request.elementType, request.length, request.buffer).iterator();
    }

    @Override
    public final boolean advance() {
        if (this.hasCurrent) {
            // next() is read as the tile the iterator stands on, several times per step, while
            // hasNext() moves; so the tile released here is the one built on the previous call.
            this.releaseTile(this.iterator.next());
            this.unpin();
            if (!this.factory.isAllocated()) {
                GarbageCollector.collect();
            }
        }

        this.hasCurrent = this.iterator.hasNext();
        if (this.hasCurrent) {
            // The monitor is entered before the block is built, and the tile's buffer stays locked
            // while the block is current.
            this.pin(this.iterator.next().getBuffer());
            this.context.setCurrent(this.createTile(this.iterator.next()));
        }

        return this.hasCurrent;
    }

    @Override
    public void reset() {
        this.unpin();
        this.hasCurrent = false;
        this.context.setCurrent(null);
        this.iterator.reset();
    }

    @Override
    protected void releaseManagedResources() {
        this.iterator.dispose();
        super.releaseManagedResources();
    }

    @Override
    protected void releaseUnmanagedResources() {
        this.unpin();
        super.releaseUnmanagedResources();
    }

    protected abstract PixelBlock<T> createTile(TileData tile);

    protected abstract void releaseTile(TileData tile);

    private void pin(Object buffer) {
        MonitorLock.enter(buffer);
        this.pinned = buffer;
    }

    private void unpin() {
        Object buffer = this.pinned;
        if (buffer != null) {
            MonitorLock.exit(buffer);
            this.pinned = null;
        }

    }
}
