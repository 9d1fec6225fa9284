/*
 * Names a span within one page of a paged array for reading; unlike the write form, it calls
 * loadIfNeeded rather than loadBuffer.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.segments;

import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.Chunk;

public final class FillSegment extends ArraySegment {

    @Override
    public <T> T getTarget() {
        Chunk page = this.handle.array.pool.getBuffer(this.page);
        this.handle.array.pool.loadIfNeeded(page, this.page);
        // A page still without an array yields the handle's default value in place of an array.
        if (page.getArray() == null) {
            return (T)this.handle.getDefaultValue();
        }
        return (T)page.getArray();
    }

    public FillSegment(ArrayHandle handle, int page, long start, long length) {
        super(handle, page, start, length);
    }

    @Override
    public Segment skip(long count) {
        return new FillSegment(this.handle, this.page, this.start + count, this.length - count);
    }

    @Override
    public Segment take(long count) {
        return new FillSegment(this.handle, this.page, this.start, count);
    }
}
