/*
 * Keeps a list of views onto byte arrays, each a segment of data, offset and length, with a cursor
 * on one of them. Reads and writes go through the current segment, using indexes relative to its
 * offset. The arrays are stored as given, so writeByte changes the caller's array. At least one
 * append is needed before readByte, writeByte or currentLength, since the cursor starts at -1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;

class SegmentedBuffer {
    private List<Segment> segments;
    private int currentIndex = -1;
    private int lastIndex = -1;

    public SegmentedBuffer() {
        segments = new List<Segment>();
    }

    public SegmentedBuffer(byte[] buffer) {
        this();
        append(buffer);
    }

    public SegmentedBuffer(byte[] buffer, int offset, int length) {
        this();
        append(buffer, offset, length);
    }

    public void append(byte[] buffer) {
        append(buffer, 0, buffer.length);
    }

    public void append(byte[] buf, int offset, int length) {
        // reuse a segment left behind by movePrevious before allocating a new one
        if (currentIndex < lastIndex) {
            currentIndex++;
        } else {
            currentIndex++;
            lastIndex++;
            segments.addItem(new Segment());
        }

        currentSegment().data = buf;
        currentSegment().offset = offset;
        currentSegment().length = length;
    }

    /**
     * Stops at the first segment; it only moves the cursor, keeping later segments so append can
     * reuse them.
     */
    public void movePrevious() {
        if (currentIndex > 0) {
            currentIndex--;
        }
    }

    private Segment currentSegment() {
        return segments.get_Item(currentIndex);
    }

    public long currentLength() {
        return segments.get_Item(currentIndex).length;
    }

    public byte readByte(int index) {
        // The index is checked against the segment length, then offset is added; index 2 of a
        // segment with offset 10 reads data[12].
        if (index >= currentSegment().length) {
            throw new IndexOutOfRangeException();
        }

        return currentSegment().data[currentSegment().offset + index];
    }

    public void writeByte(int index, byte value) {
        if (index >= currentSegment().length) {
            throw new IndexOutOfRangeException();
        }

        currentSegment().data[currentSegment().offset + index] = value;
    }

    private static class Segment {
        public byte[] data;
        public int offset;
        public int length;
    }
}
