/*
 * Growable stack of reusable object slots. push takes no value: it advances count and returns
 * whatever object already occupies that slot. pop lowers count without clearing the slot, so a
 * popped object comes back on the next push at that depth. Callers place new objects with setTop
 * or setAt, and freshly grown slots hold null. The array grows by growthSize, which equals the
 * initial capacity, each time it fills.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.XmlException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ObjectStack implements DeepCloneable {
    private Object[] items;
    private int growthSize;
    private int count;
    private int capacity;
    private int maxCapacity;

    public ObjectStack(int initialCapacity) {
        this(initialCapacity, Integer.MAX_VALUE);
    }

    public ObjectStack(int initialCapacity, int maxCapacity) {
        growthSize = initialCapacity;
        count = 0;
        items = new Object[growthSize];
        capacity = growthSize;
        this.maxCapacity = maxCapacity;
    }

    // Returns the object in the next free slot, growing the array by growthSize when full.
    public final Object push() {
        // Example: with initialCapacity 4, the fifth push allocates 8 slots and copies the 4
        // existing ones; growth is refused with XmlException when count is not below maxCapacity.
        if (count == capacity) {
            if (maxCapacity > count) {
                Object[] tempArray = new Object[capacity + growthSize];
                if (count > 0) {
                    SystemArray.copy(SystemArray.wrap(items), 0, SystemArray.wrap(tempArray), 0, count);
                }
                items = tempArray;
                capacity += growthSize;
            } else {
                throw new XmlException("Stack overflow.", StringHelper.EMPTY);
            }
        }
        return items[count++];
    }

    public final Object pop() {
        // On an empty stack, pop and peek yield null and setTop does nothing.
        if (0 < count) {
            count--;
            return items[count];
        } else {
            return null;
        }
    }

    public final Object peek() {
        return (count > 0) ? items[count - 1] : null;
    }

    public final void setTop(Object value) {
        if (count > 0) {
            items[count - 1] = value;
        }
    }

    public final Object getAt(int index) {
        // Valid indexes run from 0 to size() minus 1, bottom first; any other index throws
        // IndexOutOfRangeException.
        if (index >= 0 && index < count) {
            return items[index];
        } else {
            throw new IndexOutOfRangeException();
        }
    }

    public final void setAt(int index, Object value) {
        if (index >= 0 && index < count) {
            items[index] = value;
        } else {
            throw new IndexOutOfRangeException();
        }
    }

    public final int size() {
        return count;
    }

    private ObjectStack(Object[] itemsArg, int growthSizeArg, int countArg, int capacityArg) {
        items = itemsArg;
        growthSize = growthSizeArg;
        count = countArg;
        capacity = capacityArg;
    }

    @Override
    public final Object deepClone() {
        ObjectStack clone = new ObjectStack(TypeHelper.<Object[]>cast(SystemArray.wrap(this.items).deepClone(), Object[].class), this.growthSize, this.count, this.capacity);
        // The private constructor leaves maxCapacity at 0, so it is copied here.
        clone.maxCapacity = this.maxCapacity;
        return clone;
    }
}
