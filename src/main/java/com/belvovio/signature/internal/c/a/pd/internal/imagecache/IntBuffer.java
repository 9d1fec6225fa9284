/*
 * Keeps ints in a fixed array with a position cursor and a limit, in the manner of java.nio
 * buffers. Writes store at position and advance it, reads fetch and advance it, and flip turns a
 * filled buffer into a readable one. readInt and writeInt check neither limit nor remaining space;
 * they index the array directly, so only its bounds stop them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagecache;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

public class IntBuffer {
    private int[] data;
    private int position = 0;
    private int capacity = 0;
    /**
     * Limit starts equal to capacity; only setLimit, flip, wrap and removeCurrent change it.
     */
    private int limit;

    private IntBuffer(int capacity) {
        this.capacity = capacity;
        limit = capacity;
        this.data = new int[capacity];
    }

    public static IntBuffer allocate(int capacity) {
        return new IntBuffer(capacity);
    }

    public int getPosition() {
        return this.position;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public void reset() {
        this.position = 0;
    }

    public IntBuffer writeInt(int value) {
        this.data[this.position++] = value;
        return this;
    }

    public IntBuffer writeArray(int[] b) {
        this.writeRange(b, 0, b.length);
        return this;
    }

    /**
     * Moves position to pos and writes there, leaving position at pos + 1 rather than where it was
     * before; readAt behaves the same way.
     */
    public IntBuffer writeAt(int pos, int value) {
        this.position = pos;
        this.writeInt(value);
        return this;
    }

    public IntBuffer writeRange(int[] b, int off, int len) {
        ArrayHelper.copy(ArrayHelper.wrap(b), off, ArrayHelper.wrap(this.data), this.position, len);
        this.position += len;
        return this;
    }

    /**
     * Copies every remaining element of the source, from its position to its limit, and leaves the
     * source drained.
     */
    public IntBuffer writeBuffer(IntBuffer buffer) {
        int len = buffer.getRemaining();
        ArrayHelper.copy(ArrayHelper.wrap(buffer.data), buffer.position, ArrayHelper.wrap(this.data), this.position, len);
        // Sets the source's position to its limit, which makes its getRemaining zero.
        buffer.position = buffer.limit;
        this.position += len;
        return this;
    }

    public int readInt() {
        return this.data[this.position++];
    }

    public int readAt(int idx) {
        this.position = idx;
        return readInt();
    }

    /**
     * Fills buffer[offset] through buffer[offset + len - 1] with consecutive reads, advancing
     * position by len.
     */
    public IntBuffer readInto(int[] buffer, int offset, int len) {
        for (int i = offset; i < offset + len; i++) {
            buffer[i] = readInt();
        }

        return this;
    }

    public void unread() {
        this.position--;
    }

    public void seek(int offset) {
        this.position = offset;
    }

    /**
     * Limit minus position: limit 10 and position 4 give 6. hasRemaining is true
     * while a single slot is left.
     */
    public int getRemaining() {
        return this.limit - getPosition();
    }

    public int getAvailable() {
        return getRemaining();
    }

    /**
     * Lowering the limit below position pulls position back: limit 3 with position 5 leaves
     * position 3.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        if (this.position > this.limit)
            this.position = this.limit;
    }

    public int getLimit() {
        return (int) this.limit;
    }

    public void removeCurrent() {
        // Removes the element just before position, the last one read. Capacity, limit and
        // position each shrink by one.
        int[] newData = new int[this.capacity - 1];
        // Example: data {a, b, c, d} with position 2 keeps a, then copies c and d from index 2 to
        // index 1, giving {a, c, d} with position 1; position must be at least 1.
        ArrayHelper.copy(ArrayHelper.wrap(this.data), 0, ArrayHelper.wrap(newData), 0, getPosition() - 1);
        // copy rest of data
        ArrayHelper.copy(ArrayHelper.wrap(this.data), getPosition(), ArrayHelper.wrap(newData), getPosition() - 1,
                this.capacity - getPosition());
        this.position--;
        this.limit--;
        this.capacity--;
        this.data = newData;
    }

    public boolean hasRemaining() {
        return getRemaining() > 0;
    }

    /**
     * After writing 4 values, position 4 becomes limit 4 and position returns to 0, so reads yield
     * exactly those 4.
     */
    public void flip() {
        this.limit = position;
        position = 0;
    }

    /**
     * Shares the caller's array rather than copying it; capacity is b.length, reading starts at
     * offset and stops at offset + len.
     */
    public static IntBuffer wrap(int[] b, int offset, int len) {
        IntBuffer result = new IntBuffer(b.length);
        result.data = b;
        result.position = offset;
        result.limit = offset + len;
        return result;
    }

    public int[] getArray() {
        return this.data;
    }

    /**
     * Lists every element of the backing array, regardless of position and limit.
     */
    @Override
    public String toString() {
        final int[] values = new int[getRemaining()];
        ArrayHelper.copy(ArrayHelper.wrap(this.data), getPosition(), ArrayHelper.wrap(values), 0, values.length);
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < this.data.length; i++) {
            sb.append(this.data[i]);
            if (i != this.data.length - 1)
                sb.append(", ");
        }
        return sb.toString();
    }
}
