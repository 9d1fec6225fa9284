/*
 * Wraps each segment from a pixel sequence into a BufferSegment tagged with the band of rows it
 * covers, stacking bands downward from the top of the sequence bounds. If the sequence is strided
 * and a segment is not whole, its elements are copied into a fresh array. releaseItem then writes
 * that array back unless the sequence is read-only. Otherwise the segment's own array is wrapped
 * in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelregion;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.array.IntPixelMarker;
import com.belvovio.signature.internal.buffer2.BufferSegment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.vendor.core.lib.internal.segments.Segment;

public class ChunkedRegionBuffer<T> extends LockingEnumerator<T> {
    private final Class<T> elementType;
    private int rowOffset;
    /**
     * Holds only the latest copied array, so each releaseItem must follow the createItem for the
     * same segment before another segment is created.
     */
    private Object buffer;


    public ChunkedRegionBuffer(Class<T> elementType, IntPixelMarker intPixelMarker, PixelSequence<T> pixelSequence) {
        super(intPixelMarker, pixelSequence);
        this.elementType = elementType;
    }

    @Override
    protected BufferSegment<T> createItem(Segment segment) {
        Rectangle rectangle1 = sequence.bounds.Clone();
        Rectangle rectangle2 = new Rectangle();
        if (rectangle1.isEmpty()) {
            // Empty bounds tag the segment with an empty rectangle and leave rowOffset unchanged.
            Rectangle.getEmpty().CloneTo(rectangle2);
        } else {
            // Rows in this segment; e.g. width 100 with segments of 300 then 200 elements gives
            // bands at top+0 with height 3 and top+3 with height 2.
            int i = (int) (segment.length / rectangle1.getWidth());
            rectangle2 = new Rectangle(rectangle1.getX(), rectangle1.getY() + rowOffset, rectangle1.getWidth(), i);
            rowOffset += i;
        }
        if (sequence.strided && !segment.isWhole()) {
            buffer = TypeHelper.createArray(elementType, new int[]{(int) segment.length});
            BaseArray.copy(segment.getTarget(), (int) segment.start, buffer, 0, (int) segment.length);

            return new BufferSegment<T>(buffer, rectangle2);
        } else {
            buffer = null;
            return new BufferSegment<T>(segment.getTarget(), segment.start, segment.length, rectangle2);
        }
    }

    @Override
    protected void releaseItem(Segment segment) {
        // A null buffer means the segment was wrapped in place, so there is nothing to copy back.
        if (buffer != null) {
            if (!sequence.readOnly) {
                BaseArray.copy(buffer, 0, segment.getTarget(), (int) segment.start, (int) segment.length);
            }
            buffer = null;
        }
    }

    @Override
    public void reset() {
        // Zeroes the band position so rectangles start at the top again after the rewind.
        rowOffset = 0;
        super.reset();
    }
}
