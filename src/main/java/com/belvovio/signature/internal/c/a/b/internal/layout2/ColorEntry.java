/*
 * Holds an index, a count and a FixedByteBuffer for a Shape2 subtype. Accessors read and write the
 * fields directly with no range checks, and the buffer is stored by reference.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public class ColorEntry extends Shape2 {
    private int index;
    private int count;
    private FixedByteBuffer buffer;

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final FixedByteBuffer getBuffer() {
        return buffer;
    }

    public final void setBuffer(FixedByteBuffer value) {
        buffer = value;
    }
}
