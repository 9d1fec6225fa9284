/*
 * Wraps a plain object, such as the array passed to copyTo or copyFrom, as a single span. The
 * object is both base and target, so copySegments locks the object itself.
 */
package com.belvovio.signature.internal.vendor.core.lib.internal.segments;

public final class ObjectSegment extends com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment {
    private final Object array;

    @Override
    public Object getBase() {
        return array;
    }

    public ObjectSegment(Object array, long start, long length) {
        super(start, length);
        this.array = array;
    }

    @Override
    public <T> T getTarget() {
        return (T)array;
    }

    @Override
    public com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment skip(long count) {
        // Example: start 5, length 10 and skip 3 give start 8, length 7, while take 3 gives start
        // 5, length 3.
        return new ObjectSegment(this.array, this.start + count, this.length - count);
    }

    @Override
    public com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment take(long count) {
        return new ObjectSegment(this.array, this.start, count);
    }
}
