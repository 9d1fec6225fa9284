/*
 * Array-backed last-in-first-out stack of objects. Live elements occupy items[0] to items[count -
 * 1] with the top at index top, which is always count - 1, so pushing appends and popping removes
 * from the end. The backing array doubles when full and halves after heavy shrinking, never below
 * 16 slots on a resize. Every push, pop and clear bumps modCount, which StackIterator compares to
 * detect changes during enumeration; enumeration, copyTo and toArray all yield elements from top
 * to bottom.
 */
package com.belvovio.signature.internal.imaging.codec.collections;

import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.lib.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

import java.util.Arrays;
import java.util.Iterator;

@Metadata
public class ObjectStack implements DeepCopyable, Compositor, Searcher {
    /**
     * Slots at count and above are kept null, so popped objects are not retained.
     */
    private Object[] items;
    private int top = -1;
    private int count;
    /**
     * Length of items, compared with count to decide growth and shrinking.
     */
    private int capacity;
    /**
     * Change counter read by iterators; it only ever increases.
     */
    private int modCount;

    /**
     * Copies the live elements into a new array of at least 16 slots, so a request of 0 from a
     * zero-capacity stack still yields 16; the requested size must not be smaller than count.
     */
    private void resize(int capacity) {
        Object[] newArray = new Object[Math.max(capacity, 16)];
        SystemArray.copyRaw(this.items, 0, newArray, 0, this.count);
        this.capacity = newArray.length;
        this.items = newArray;
    }

    public ObjectStack() {
        this.items = new Object[16];
        this.capacity = 16;
    }

    /**
     * Pushes the collection's elements in enumeration order, so the last one enumerated ends up on
     * top. The null check follows the delegating call because this(...) must come first; a null
     * argument builds a 16-slot array and then throws ArgumentNullException2.
     */
    public ObjectStack(Compositor collection) {
        this(collection == null ? 16 : collection.size());
        if (collection == null) {
            throw new ArgumentNullException2("col");
        }

        final Iterator iterator = collection.getEnumerator();
        while (iterator.hasNext()) {
            this.push(iterator.next());
        }
    }

    /**
     * Zero is allowed; the first push then grows the array to 16.
     */
    public ObjectStack(int initialCapacity) {
        if (initialCapacity < 0)
            throw new ArgumentOutOfRangeException2("initialCapacity");
        this.capacity = initialCapacity;
        this.items = new Object[this.capacity];
    }

    @Override
    public int size() {
        return this.count;
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    /**
     * Nulls only the live slots and keeps the current capacity; the modCount bump invalidates open
     * iterators.
     */
    public void clear() {
        this.modCount++;
        for (int i = 0; i < this.count; ++i)
            this.items[i] = null;
        this.count = 0;
        this.top = -1;
    }

    /**
     * Builds the copy by pushing the enumerated slots of the wrapped backing array, then
     * overwrites top and count with this stack's values so the copy's live range matches.
     */
    @Override
    public Object deepClone() {
        final ObjectStack objectStack = new ObjectStack(SystemArray.wrap(this.items));
        objectStack.top = this.top;
        objectStack.count = this.count;
        return objectStack;
    }

    /**
     * Linear scan of the live slots; null is matched by identity and any other value by
     * value.equals(element).
     */
    public boolean contains(Object value) {
        if (this.count == 0)
            return false;
        if (value == null) {
            for (int i = 0; i < this.count; ++i)
                if (this.items[i] == null)
                    return true;
        } else {
            for (int i = 0; i < this.count; ++i)
                if (value.equals(this.items[i]))
                    return true;
        }
        return false;
    }

    @Override
    public void copyTo(SystemArray array, int arrayIndex) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (arrayIndex < 0)
            throw new ArgumentOutOfRangeException2("index");
        // Rejects a multi-dimensional target, a start index past the end of a non-empty array, and
        // too little room after arrayIndex for count elements.
        if (array.getRank() > 1 || (array.getLength() > 0 && arrayIndex >= array.getLength()) || this.count > array.getLength() - arrayIndex)
            throw new ArgumentException2();
        // Writes from the top down: with count 3 and arrayIndex 2, items[2] goes to position 2,
        // items[1] to 3 and items[0] to 4.
        for (int t = this.top; t != -1; --t)
            array.setValueAt(this.items[t], this.count - (t + 1) + arrayIndex);
    }

    @Override
    public Enumerable getEnumerator() {
        return new ObjectStack.StackIterator(this);
    }

    /**
     * Throws InvalidOperationException2 on an empty stack instead of returning null, since null is
     * a storable element.
     */
    public Object peek() {
        if (this.top == -1)
            throw new InvalidOperationException2();
        return this.items[this.top];
    }

    public Object pop() {
        if (this.top == -1)
            throw new InvalidOperationException2();
        this.modCount++;
        Object value = this.items[this.top];
        --this.count;
        // The vacated slot is cleared so the stack no longer references the popped object.
        this.items[this.top] = null;
        --this.top;
        // Shrinks to half only when count is at most a quarter of capacity and above 16: with
        // capacity 128, popping down to 32 resizes to 64, while a count of 16 or below never
        // triggers a shrink.
        if (this.count <= this.capacity / 4 && this.count > 16)
            this.resize(this.capacity / 2);
        return value;
    }

    /**
     * Grows by doubling when full, so a full 16-slot array becomes 32 slots before the new element
     * is stored.
     */
    public void push(Object value) {
        this.modCount++;
        if (this.capacity == this.count)
            this.resize(this.capacity * 2);
        ++this.count;
        ++this.top;
        this.items[this.top] = value;
    }

    /**
     * Returns elements top first. A too-small array is replaced by a new one of the same runtime
     * type holding exactly count elements; otherwise the given array is filled, the slot after the
     * last element is set to null when there is room, and the filled part is reversed. With a, b,
     * c pushed in that order, the result starts c, b, a.
     */
    public <T> T[] toArray(T[] array) {
        if (array.length < this.count) {
            final Object[] result = Arrays.copyOf(this.items, this.count, array.getClass());
            ArrayHelper.reverse(result);
            return (T[]) result;
        }
        System.arraycopy(this.items, 0, array, 0, this.count);
        if (array.length > this.count) {
            array[this.count] = null;
        }
        ArrayHelper.reverse(array, 0, this.count);
        return array;
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }

    /**
     * Walks its owner's live slots from top to bottom. hasNext advances the position and next only
     * reads the current slot, so hasNext must be called before every next; two next calls in a row
     * return the same element.
     */
    private static class StackIterator implements DeepCopyable, Enumerable, Cloneable {
        private ObjectStack owner;
        /**
         * The owner's modCount when this iterator was created; any later push, pop or clear makes
         * both hasNext and next throw.
         */
        private int expectedModCount;
        // -2: enumeration not started, -1: enumeration finished
        private int index;

        StackIterator(ObjectStack owner) {
            this.owner = owner;
            this.expectedModCount = owner.modCount;
            this.index = -2;
        }

        private StackIterator() {
        }

        @Override
        public Object deepClone() {
            return this.cloneIterator();
        }

        @Override
        public Object next() {
            // Fails before the first hasNext, after hasNext has returned false, or once the owner
            // has changed.
            if (expectedModCount != owner.modCount || index == -2 || index == -1 || index > owner.count) {
                throw new InvalidOperationException2();
            }
            return owner.items[index];
        }

        @Override
        public boolean hasNext() {
            if (expectedModCount != owner.modCount) {
                throw new InvalidOperationException2();
            }
            // On a stack holding a, b, c the first call sets index to 2 and returns true, later
            // calls step to 1 and 0, and the next call reaches -1 and returns false, where it
            // stays. An empty stack goes straight from -2 to -1.
            switch (index) {
                case -2:
                    index = owner.top;
                    return index != -1;
                case -1:
                    return false;
                default:
                    index--;
                    return index != -1;
            }
        }

        @Override
        public void remove() {
            throw new NotSupportedException2();
        }

        protected Object cloneIterator() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException e) {
                // won't happen
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            // The copy shares the owner and keeps the same position and expected modCount, so it
            // continues independently from where this iterator stands.
            ObjectStack.StackIterator iterator = new ObjectStack.StackIterator();
            iterator.owner = this.owner;
            iterator.expectedModCount = this.expectedModCount;
            iterator.index = this.index;
            return iterator;
        }
    }
}
