package com.belvovio.signature.internal.cache;

import com.belvovio.signature.internal.shared.runtime.core.internal.buffered.StorableValue;
import com.belvovio.signature.internal.c.a.i.internal.sync.SynchronizedHolder;

/**
 * Provides access to a segment.
 *
 */
public abstract class SegmentAccessor {
    /**
     * Callers synchronize on the storage through this holder rather than on the storage directly.
     */
    protected final SynchronizedHolder<FileStorage> guard;

    protected SegmentAccessor(FileStorage storage) {
        guard = new SynchronizedHolder<FileStorage>(storage);
    }

    /**
     * Writes the object to the storage.
     *
     * @param index index at which to write
     * @param value value to write
     */
    public abstract void write(int index, StorableValue value);

    /**
     * Reads the object from the storage.
     *
     * @param index index at which to read
     * @param value value to write to, must be of the correct type
     */
    public abstract void read(int index, StorableValue value);

    /**
    * Sets the length.
    *
    * @param newLength New length
    */
    public abstract void resize(long newLength);

    /**
     * The storage must be open, since FileStorage.openSegment casts the current handle.
     */
    StreamAccessor openSegment(FileStorage storage, long begin) {
        return storage.openSegment(begin);
    }
}
