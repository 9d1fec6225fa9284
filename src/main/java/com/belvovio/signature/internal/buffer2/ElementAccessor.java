/*
 * Defines how one value type is read, written and bulk-copied at byte positions in a Stream, and
 * finds the object to lock on for a given stream.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.internal.threading.SyncRootSource;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

abstract class ElementAccessor<T> {
    public abstract int getElementSize();

    public abstract T readElement(Stream stream, long position);

    public abstract void writeElement(T value, Stream stream, long position);

    public abstract ElementAccessor<T> withValue(T value);

    public abstract void copyBlock(Object source, long sourceOffset, long count, Stream stream, long position);

    public abstract void writeBlock(Stream stream, long position, Object array, int offset, int count);

    /**
     * Returns the stream's published sync root when it offers one, and otherwise the stream
     * itself.
     */
    static Object syncRootOf(Stream stream) {
        Object syncRoot = stream;
        if (stream instanceof SyncRootSource) {
            syncRoot = ((SyncRootSource)stream).getSyncRoot();
        }

        return syncRoot;
    }
}
