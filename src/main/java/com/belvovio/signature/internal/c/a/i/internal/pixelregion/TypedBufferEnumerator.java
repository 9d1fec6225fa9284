/*
 * Gives LockingEnumerator segments over arrays of elementType. When the sequence is strided and a
 * segment is not whole, createItem copies the range into a fresh array. releaseItem writes that
 * array back unless the sequence is read-only; LockingEnumerator's moveNext calls it before moving
 * on. Other segments wrap the target array directly, with no copy.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.segments.Segment;

public class TypedBufferEnumerator<T> extends LockingEnumerator<T> {
    private final Class<T> elementType;
    /**
     * Temporary copy for the current segment, or null when the segment was wrapped directly;
     * releaseItem checks it to decide on copying back.
     */
    private Object buffer;

    public TypedBufferEnumerator(Class<T> elementType, IntPixelMarker marker, PixelSequence<T> sequence) {
        super(marker, sequence);
        this.elementType = elementType;
    }

    @Override
    protected BufferSegment<T> createItem(Segment segment) {
        if (sequence.strided && !segment.isWhole()) {
            buffer = TypeHelper.createArray(elementType, new int[] {(int) segment.length});
            BaseArray.copy(segment.getTarget(), (int) segment.start, buffer, 0, (int) segment.length);
            return new BufferSegment<>(buffer, Rectangle.getEmpty());
        } else {
            buffer = null;
            return new BufferSegment<>(segment.getTarget(), segment.start, segment.length, Rectangle.getEmpty());
        }
    }

    @Override
    protected void releaseItem(Segment segment) {
        if (buffer != null) {
            if (!sequence.readOnly) {
                BaseArray.copy(buffer, 0, segment.getTarget(), (int) segment.start, (int) segment.length);
            }
            buffer = null;
        }
    }
}
