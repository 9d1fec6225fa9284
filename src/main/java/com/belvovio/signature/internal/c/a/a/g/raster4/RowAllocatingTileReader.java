/*
 * Wraps each segment of the array as a buffer segment with a rectangle of rows inside the source
 * bounds. Each call takes the rows that follow those given out before, so segments must be read in
 * row order. On a padded source, a segment that does not span the whole array is copied into its
 * own buffer, and fillItem may copy it back. fillItem uses the buffer left by readItem, so it must
 * follow readItem for the same segment.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.c.a.a.g.segments.Segment;

/**
 * Reads segments of an array and assigns each segment the next band of rows within the source bounds.
 */
public class RowAllocatingTileReader<T> extends ScanlineIterator<T> {
    private final Class<T> elementType;
    /**
     * Rows already given out, counted from the top of the bounds; it only grows.
     */
    private int rowOffset;
    private Object buffer;

    public RowAllocatingTileReader(Class<T> elementType, ArrayBase array, PixelBlockIterator<T> blocks) {
        super(array, blocks);
        this.elementType = elementType;
    }

    @Override
    protected BufferSegment<T> readItem(Segment segment) {
        // Works on a copy, so the source bounds are never changed here.
        Rectangle2 bounds = source.bounds.copy();
        Rectangle2 region = new Rectangle2();
        // Empty bounds give an empty region and leave the row offset as it is.
        if (bounds.isEmpty())
            Rectangle2.emptyCopy().copyTo(region);
        else {
            // Whole rows only: 300 items at width 100 give 3 rows.
            int rows = (int) (segment.length / bounds.getWidth());
            // With bounds at (5,10) and width 100, the first 3-row segment gets (5,10,100,3) and
            // the next starts at Y 13.
            region = new Rectangle2(bounds.getX(), bounds.getY() + rowOffset, bounds.getWidth(), rows);
            rowOffset += rows;
        }

        if (source.padded && !segment.coversWholeArray()) {
            // A buffer of exactly the segment length in the element type; the data is copied in,
            // and the region is kept.
            buffer = TypeUtils.createArray(this.elementType, new int[]{(int)segment.length});
            SystemArray.copyRaw(segment.resolve(), (int)segment.start, buffer, 0, (int)segment.length);
            return new BufferSegment<T>(buffer, region);
        }
        // Cleared so that fillItem does not copy an older buffer over this segment.
        buffer = null;
        return new BufferSegment<T>(segment.resolve(), segment.start, segment.length, region);
    }

    @Override
    protected void fillItem(Segment segment) {
        if (buffer != null) {
            // The copy is written back only when the source is not ascending.
            if (!source.ascending) {
                SystemArray.copyRaw(this.buffer, 0, segment.resolve(), (int)segment.start, (int)segment.length);
            }
            // Cleared in every case, so a repeated fillItem does nothing.
            buffer = null;
        }
    }
}
