/*
 * Turns each segment of the array into a buffer segment with empty bounds. On a padded source, a
 * segment that does not span the whole array is first copied into a fresh buffer of its own
 * length. fillItem depends on the buffer left by the previous readItem, so it must follow readItem
 * for the same segment.
 */
package com.belvovio.signature.internal.c.a.a.g.raster4;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.buffer.BufferSegment;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.c.a.a.g.segments.Segment;

/**
 Reads segments of an array. When the source is padded and a segment does not cover the whole array,
 the segment is copied into a separate buffer, which fillItem may copy back.
 */
public class ObjectTileReader<T> extends ScanlineIterator<T> {
    private final Class<T> elementType;
    /**
     * Private copy made by the last readItem, or null when that segment was wrapped in place.
     */
    private Object buffer;

    public ObjectTileReader(Class<T> elementType, ArrayBase array, PixelBlockIterator<T> blocks) {
        super(array, blocks);
        this.elementType = elementType;
    }

    @Override
    protected BufferSegment<T> readItem(Segment segment) {
        if (source.padded && !segment.coversWholeArray()) {
            // Sized to exactly the segment length and created with the element type, so a 40-item
            // segment gets a 40-element array.
            buffer = TypeUtils.createArray(this.elementType, new int[]{(int)segment.length});
            SystemArray.copyRaw(segment.resolve(), (int)segment.start, buffer, 0, (int)segment.length);
            return new BufferSegment<>(this.buffer, Rectangle2.emptyCopy());
        }
        // Clearing the buffer here stops fillItem from copying an older buffer over this segment.
        buffer = null;
        return new BufferSegment<>(segment.resolve(), segment.start, segment.length, Rectangle2.emptyCopy());
    }

    @Override
    protected void fillItem(Segment segment) {
        if (buffer != null) {
            // Copies back only when the source is not ascending; otherwise the copy is dropped.
            if (!source.ascending) {
                SystemArray.copyRaw(this.buffer, 0, segment.resolve(), (int)segment.start, (int)segment.length);
            }
            // Cleared in every case, so a second fillItem does nothing.
            buffer = null;
        }
    }
}
