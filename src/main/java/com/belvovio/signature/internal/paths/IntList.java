/*
 * Growable list of primitive ints. It is backed by an array that starts with 16 slots and grows
 * when full, reads are bounds-checked, and the text form is space-separated.
 */
package com.belvovio.signature.internal.paths;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class IntList {
    private int[] items = new int[16];
    private int count;

    public void setCapacity(int value) {
        if (value != items.length) {
            // Shrinking below the stored count would lose items, so it throws. A value of zero
            // reaches the else branch only when the list is empty, and there the array is reset to
            // 16 slots.
            if (value < count) {
                throw new ArgumentOutOfRangeException("value");
            } else if (value > 0) {
                int[] numArray = new int[value];
                if (count > 0) {
                    SystemArray.copyFastPath(SystemArray.wrap(items), 0, SystemArray.wrap(numArray), 0, count);
                }
                items = numArray;
            } else {
                items = new int[16];
            }
        }
    }

    public int getCount() {
        return count;
    }

    public int getItem(int index) {
        if (index < 0 || index >= count) {
            throw new ArgumentOutOfRangeException("index");
        }
        return items[index];
    }

    public int add(int item) {
        if (count == items.length) {
            ensureCapacity(count + 1);
        }
        items[count] = item;
        // Returns the index where the item was stored, then increments the count.
        return count++;
    }

    private void ensureCapacity(int min) {
        if (items.length < min) {
            // Doubling keeps appends amortized constant time: a full 16-slot array grows to 32,
            // unless min asks for more.
            int newCapacity = (items.length == 0) ? 16 : (items.length * 2);
            if (newCapacity < min) newCapacity = min;
            setCapacity(newCapacity);
        }
    }

    @Override
    public String toString() {
        TextBuilder2 text = new TextBuilder2();
        for (int i = 0; i < getCount(); i++) {
            text.append(getItem(i));
            if (i < getCount() - 1)
                text.append(" ");
        }

        return text.toString();
    }
}
