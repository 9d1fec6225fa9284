/*
 * Base for buffers whose length can change. The constructor registers this buffer's own
 * DescriptorKey with the caller's key, and releasing unmanaged resources hands that key to the
 * MemoryScope. setLength clamps the value to getMaxLength and then calls onResize with the old and
 * new lengths, so subclasses carry out the change.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;

public abstract class ResizableBuffer<T> extends DisposableBase {
    private final DescriptorKey resources = new DescriptorKey();
    private final MemoryScope manager;
    private long length;

    protected ResizableBuffer(DescriptorKey resourceKey, MemoryScope manager) {
        resourceKey.register(this.resources);
        this.manager = manager;
    }

    public final DescriptorKey getResources() {
        return this.resources;
    }

    public final long getLength() {
        this.verifyNotDisposed();
        return this.length;
    }

    public final void setLength(long value) {
        this.verifyNotDisposed();
        long oldValue = this.length;
        if (value != 0L) {
            // A negative maximum means the length is not limited
            long maxLength = this.getMaxLength();
            // E.g. with a maximum of 100, 150 becomes 100; setting 0 skips the clamp.
            if (maxLength >= 0L && value >= maxLength) {
                value = maxLength;
            }
        }

        this.length = value;
        this.onResize(oldValue, value);
    }

    public abstract long getMaxLength();

    protected final MemoryScope getManager() {
        return this.manager;
    }

    protected abstract void onResize(long oldValue, long newValue);

    @Override
    protected void releaseUnmanagedResources() {
        // Returns the buffer to the manager before the base class releases its own resources.
        this.manager.releaseBuffer(this.resources);
        super.releaseUnmanagedResources();
    }
}
