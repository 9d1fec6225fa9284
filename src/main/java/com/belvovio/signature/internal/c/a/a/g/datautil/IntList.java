/*
 * A growable list of ints backed by an array whose length is the capacity, while count marks how
 * many leading slots hold items. Adding to a full array doubles it, or jumps to 16 from an empty
 * one.
 */
package com.belvovio.signature.internal.c.a.a.g.datautil;

import com.belvovio.signature.internal.bundled.libs.common.core.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

import java.util.Arrays;

public class IntList {
    private int[] items;
    private int count;

    public IntList() {
        this.items = new int[16];
    }

    public IntList(final int capacity) {
        if (capacity < 0) throw new ArgumentOutOfRangeException2("capacity");
        this.items = new int[capacity];
    }

    public void setCapacity(final int value) {
        if (value != this.items.length) {
            // Shrinking below the item count is refused; a value of zero allocates the default 16
            // slots instead of an empty array.
            if (value < count) throw new ArgumentOutOfRangeException2("value");
            final int[] newItems;
            if (value > 0) {
                newItems = new int[value];
                if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
            } else {
                newItems = new int[16];
            }
            this.items = newItems;
        }
    }

    public int size() {
        return count;
    }

    public int get(final int index) {
        // Bounds are checked against count, not capacity.
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException2("index");
        }
        return this.items[index];
    }

    public int add(final int item) {
        if (count == this.items.length) ensureCapacity(count + 1);
        this.items[count] = item;
        // Returns the index the item was stored at.
        return count++;
    }

    public void clear() {
        // Zeroes every slot but keeps the current capacity.
        Arrays.fill(this.items, 0);
        this.count = 0;
    }

    private void ensureCapacity(final int min) {
        if (this.items.length < min) {
            int newCapacity = items.length == 0 ? 16 : items.length * 2;
            // Example: a full 16-slot list grows to 32 on the next add.
            if (newCapacity < min) newCapacity = min;
            setCapacity(newCapacity);
        }
    }

    @Override
    public String toString() {
        final CharBuffer sb = new CharBuffer();
        for (int i = 0, n = this.count; i < n; i++) {
            sb.append(this.get(i));
            if (i < n - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
