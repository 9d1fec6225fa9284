/*
 * Describes one piece of a buffer: its backing array, the offset and length of the range in use,
 * and a private copy of the region that piece covers.
 */
package com.belvovio.signature.internal.buffer;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

import java.lang.reflect.Array;

public class BufferSegment<T> {
    public final Rectangle2 region;
    public final Object data;
    public final long offset;
    public final long length;

    public BufferSegment(final Object data, Rectangle2 region) {
        // Needs data to be an array, because Array.getLength throws for anything else; the whole
        // array then becomes the segment.
        this(data, 0, Array.getLength(data), region);
    }

    public BufferSegment(final Object data, long offset, long length, Rectangle2 region) {
        this.region = new Rectangle2();
        this.data = data;
        this.offset = offset;
        this.length = length;
        // Copying into the segment's own rectangle means later changes to the caller's rectangle
        // do not reach the segment.
        region.copyTo(this.region);
    }

    public <TArray> TArray getData() {
        return (TArray) this.data;
    }

    public byte[] asBytes() {
        return (byte[]) this.data;
    }

    public int[] asInts() {
        return (int[]) this.data;
    }
}
