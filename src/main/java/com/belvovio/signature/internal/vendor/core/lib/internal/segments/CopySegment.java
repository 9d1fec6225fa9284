/*
 * Names a span within one page of a paged array for writing. getTarget has the pool load the page
 * and returns the chunk's array, while skip and take keep the page and move the start or cut the
 * length.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.segments;

import com.belvovio.signature.internal.vendor.core.lib.internal.buffered.Chunk;

public final class CopySegment extends ArraySegment {

    @Override
    public <T> T getTarget() {
        Chunk buffer = this.handle.array.pool.getBuffer(page);
        handle.array.pool.loadBuffer(buffer, page);
        return (T)buffer.getArray();
    }

    public CopySegment(ArrayHandle handle, int page, long start, long length) {
        super(handle, page, start, length);
    }

    @Override
    public Segment skip(long count) {
        return new CopySegment(this.handle, this.page, this.start + count, this.length - count);
    }

    @Override
    public Segment take(long count) {
        return new CopySegment(this.handle, this.page, this.start, count);
    }
}
