/*
 * Base for a disposable resource that tracks a length capped by a subclass maximum and owns pooled
 * buffers identified by a Guid2. Setting the length clamps it and notifies the subclass. Disposal
 * returns the buffers to the MemoryScope the resource was given.
 */
package com.belvovio.signature.internal.buffer2;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public abstract class SizedResource extends DisposableObject {
    public static final long zeroLength = 0L;
    private final Guid2 resources = new Guid2();
    private final MemoryScope pool;
    private long length;

    protected SizedResource(Guid2 resources, MemoryScope pool) {
        resources.cloneTo(this.resources);
        this.pool = pool;
    }

    public final Guid2 getResources() {
        return this.resources;
    }

    public final long getLength() {
        this.verifyNotDisposed();
        return this.length;
    }

    public final void setLength(long length) {
        this.verifyNotDisposed();
        long oldLength = this.length;
        long newLength = 0L;
        // Zero is stored as zero; otherwise the length is capped, so with a maximum of 100 a value
        // of 250 becomes 100 and 40 stays 40.
        if (length != 0L) {
            // a negative maximum means no upper bound
            newLength = this.getMaxLength();
            if (newLength < 0L || length < newLength) {
                newLength = length;
            }
        }

        this.length = newLength;
        // Subclasses are notified on every set, even when the stored length did not change.
        this.onLengthChanged(oldLength, newLength);
    }

    public abstract long getMaxLength();

    public abstract Rectangle getBounds();

    protected final MemoryScope getPool() {
        return this.pool;
    }

    protected abstract void onLengthChanged(long oldLength, long newLength);

    @Override
    protected void releaseUnmanagedResources() {
        // Buffers registered under this resource's identifier go back to the pool before the base
        // release runs.
        this.pool.releaseBuffersOf(this.resources);
        super.releaseUnmanagedResources();
    }
}
