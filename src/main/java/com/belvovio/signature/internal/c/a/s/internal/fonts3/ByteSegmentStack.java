package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;

/**
 * Represents a stack of byte segments.
 */
class ByteSegmentStack {
    /**
     * Segment slots are reused. index is the current top and last is the highest slot ever
     * allocated, both -1 while empty.
     */
    private ArrayList segments = new ArrayList();
    private int index = -1;
    private int last = -1;

    public ByteSegmentStack() {
    }

    public ByteSegmentStack(byte[] s) {
        push(s);
    }

    public ByteSegmentStack(byte[] s, int offset, int length) {
        push(s, offset, length);
    }

    /**
     * Pushes new character segment on top of the stack.
     *
     * @param s The segment content.
     */
    public final void push(byte[] s) {
        push(s, 0, s.length);
    }

    /**
     * Pushes new character segment on top of the stack.
     *
     * @param s      The segment content.
     * @param offset The start position of the segment element.
     * @param length The number of elements.
     */
    public final void push(byte[] s, int offset, int length) {
        // A slot freed by an earlier pop is overwritten instead of allocating a new Segment.
        if (index < last) {
            ++index;
        } else {
            ++index;
            ++last;
            segments.addItem(new Segment());
        }

        current().data = s;
        current().offset = offset;
        current().length = length;
    }

    /**
     * Removes the segment at the top of the stack;
     */
    public final void pop() {
        // The bottom segment is never popped. Once something was pushed, index stays at 0 or
        // above. Popping an empty stack does nothing.
        if (index > 0) {
            --index;
        }
    }

    private Segment current() {
        return (Segment) segments.get_Item(index);
    }

    /**
     * Gets the total number of bytes in the segment at the top of the stack.
     *
     * @return The number of bytes.
     */
    public final long currentLength() {
        return ((Segment) segments.get_Item(index)).length;
    }

    /**
     * Returns byte at specified index in the current segment.
     *
     * @param i The index of the byte.
     * @return The byte value.
     */
    public final byte byteAt(int i) {
        // i is relative to the segment start, so byteAt(0) returns data[offset].
        if (i >= current().length) {
            throw new IndexOutOfRangeException();
        }
        return current().data[current().offset + i];
    }

    private static class Segment {
        public byte[] data;
        public int offset;
        public int length;
    }
}
