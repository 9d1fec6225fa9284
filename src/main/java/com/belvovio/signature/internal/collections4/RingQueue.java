/*
 * Circular FIFO queue of objects stored in an array. head is the next slot to dequeue, tail is the
 * next slot to fill, and count is the number of elements held. Positions wrap modulo the array
 * length. enqueue grows the array by the growth factor when it is full, and both growing and
 * getInnerException copy the elements into a new array starting at slot 0. clear, getData, enqueue
 * and getInnerException increment modCount, and QueueIterator checks that counter to detect
 * changes made during enumeration. synchronizedQueue returns a subclass that delegates each
 * operation to the wrapped queue while holding its monitor.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.core.api.base.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.util.Arrays;
import java.util.Iterator;

@FormatInfoMarker
public class RingQueue implements DeepCloneable, IEnumerable2, SizedCollection {
    // Fields
    private Object[] items;
    /**
     * The elements occupy slots head to head+count-1, taken modulo items.length.
     */
    private int head = 0;
    private int count = 0;
    private int tail = 0;
    // growth factor kept as a percentage
    private int growthPercent;
    /**
     * Each QueueIterator stores this value when it is created and throws once it differs.
     */
    private int modCount = 0;

    // Constructors
    public RingQueue() {
        this(32, 2.0F);
    }

    public RingQueue(int capacity) {
        this(capacity, 2.0F);
    }

    public RingQueue(SizedCollection col) {
        // A null col first builds a queue of capacity 32 and then throws. Otherwise the capacity
        // equals col.size(), so the enqueues below do not grow the array.
        this(((col == null) ? 32 : col.size()));

        if (col == null) throw new ArgumentNullException2("col");

        Iterator itor = col.getEnumerator();

        while (itor.hasNext()) {
            this.enqueue(itor.next());
        }
    }

    public RingQueue(int capacity, float growFactor) {
        if (capacity < 0) throw new ArgumentOutOfRangeException2("capacity", "Needs a non-negative number");
        // The check is negated, so it also rejects NaN, which fails both comparisons.
        if (!(growFactor >= 1.0F && growFactor <= 10.0F)) throw new ArgumentOutOfRangeException2("growFactor",
                "Queue growth factor must be between 1.0 and 10.0, inclusive");
        this.items = new Object[capacity];

        this.growthPercent = (int) (100 * growFactor);
    }

    // Properties
    public int size() {
        return count;
    }

    // Methods
    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this;
    }

    public void copyTo(DotNetArray array, int index) {
        if (array == null) throw new ArgumentNullException2("array");
        if (index < 0) throw new ArgumentOutOfRangeException2("index");
        // The index may equal the array length only when it is 0, which is needed to copy an empty
        // queue into an empty array. There must be room for count elements starting at index.
        if (array.getRank() > 1 || (index != 0 && index >= array.getLength()) || count > array.getLength() - index)
            throw new ArgumentException2();
        // copy up to the end of the buffer first, then the wrapped-around part
        int rhs = items.length - head;
        // For example, with a capacity of 8, head 6 and count 4, rhs is 2: slots 6 and 7 are
        // copied first, then slots 0 and 1 go to index+2.
        DotNetArray.copyInto(DotNetArray.wrap((Object) items), head, array, index, Math.min(count, rhs));
        if (count > rhs) DotNetArray.copyInto(DotNetArray.wrap((Object) items), 0, array, index + rhs, count - rhs);
    }

    public IEnumerator2 getEnumerator() {
        return new QueueIterator(this);
    }

    @Override
    public Object deepClone() {
        // The clone gets a new array of the same length holding the same element references, plus
        // its own modCount starting at 0.
        RingQueue copy = new RingQueue(items.length);
        copy.growthPercent = growthPercent;

        DotNetArray.copy(items, 0, copy.items, 0, items.length);

        copy.head = head;
        copy.count = count;
        copy.tail = tail;
        return copy;
    }

    public void clear() {
        // Every slot is nulled, not only the occupied ones, so the array keeps no references.
        modCount++;
        this.head = 0;
        this.count = 0;
        this.tail = 0;
        for (int index = items.length - 1; index >= 0; index--) {
            items[index] = null;
        }
    }

    public boolean contains(Object data) {
        // endPointer can pass the array end, and the modulo wraps it. For example, with a capacity
        // of 8, head 6 and count 4, slots 6, 7, 0 and 1 are searched.
        int endPointer = this.head + this.count;
        if (data == null) {
            for (int index = this.head; index < endPointer; index++) {
                if (items[index % items.length] == null) return true;
            }
            return false;
        }
        for (int index = this.head; index < endPointer; index++) {
            if (data.equals(items[index % items.length])) return true;
        }
        return false;
    }

    public Object getData() {
        // modCount is incremented before the emptiness check, so even a failed call on an empty
        // queue invalidates open iterators.
        modCount++;
        if (count < 1) throw new InvalidOperationException2();
        Object result = items[head];
        // The dequeued slot is cleared so the array does not keep the removed object reachable.
        items[head] = null;
        head = (head + 1) % items.length;
        count--;
        return result;
    }

    public void enqueue(Object data) {
        modCount++;
        // Growing first resets head to 0 and tail to count, so tail points at a free slot before
        // the write.
        if (count == items.length) grow();
        items[tail] = data;
        tail = (tail + 1) % items.length;
        count++;
    }

    /**
     * Returns the head element without removing it and without changing modCount.
     */
    public Object getOffset() {
        if (count < 1) throw new InvalidOperationException2();
        return items[head];
    }

    public static RingQueue synchronizedQueue(RingQueue queue) {
        if (queue == null) throw new ArgumentNullException2("queue");
        return new SynchronizedQueue(queue);
    }

    public <T> T[] toArray(T[] data) {
        // An array that is too short is replaced by a copy of length count with the same component
        // type. In an array that is longer, the slot right after the last element is set to null.
        if (data.length < count) data = Arrays.copyOf(data, count);
        int rhs = items.length - head;
        System.arraycopy(items, head, data, 0, Math.min(count, rhs));
        if (count > rhs) System.arraycopy(items, 0, data, rhs, count - rhs);
        if (data.length > count) data[count] = null;
        return data;
    }

    public void getInnerException() {
        modCount++;
        // Shrinks the array to exactly count slots with the elements starting at slot 0. The array
        // is then full, so tail wraps to 0 and the next enqueue grows it.
        Object[] newItems = new Object[count];
        copyTo(DotNetArray.wrap((Object) newItems), 0);
        items = newItems;
        head = 0;
        tail = 0;
    }

    private void grow() {
        // grows by the growth factor, but always by at least one slot
        int newCapacity = items.length * growthPercent / 100;
        if (newCapacity < (items.length + 1)) newCapacity = items.length + 1;
        Object[] newItems = new Object[newCapacity];
        copyTo(DotNetArray.wrap((Object) newItems), 0);
        items = newItems;
        head = 0;
        // The elements now fill slots 0 to count-1, so the next free slot is count.
        tail = head + count;
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
// Nested Types

    @FormatInfoMarker
    private static class QueueIterator implements DeepCloneable, IEnumerator2 {
        // Fields
        private final RingQueue queue;
        private int expectedModCount;
        private int index;

        // Constructors
        QueueIterator(RingQueue queue) {
            this.queue = queue;
            this.expectedModCount = queue.modCount;
            this.index = -1;

        }

        // Methods
        @Override
        public Object deepClone() {
            QueueIterator copy = new QueueIterator(this.queue);
            copy.expectedModCount = this.expectedModCount;
            copy.index = this.index;
            return copy;
        }

        public Object next() {
            if ((this.expectedModCount != this.queue.modCount) || (this.index < 0) ||
                    (this.index >= this.queue.count)) {
                throw new InvalidOperationException2();
            }
            // Maps the relative index to the real slot. For example, with head 6, index 3 and a
            // capacity of 8, it reads slot 1.
            return this.queue.items[(this.queue.head + this.index) % this.queue.items.length];
        }

        public boolean hasNext() {
            if (this.expectedModCount != this.queue.modCount)
                throw new InvalidOperationException2();

            if (this.index >= (this.queue.count - 1)) {
                // Parking the index at MAX_VALUE makes any later next throw until reset is called.
                this.index = Integer.MAX_VALUE;
                return false;
            }

            this.index += 1;
            return true;

        }

        public void remove() {
            throw new NotImplementedException2();
        }

        public void reset() {
            if (this.expectedModCount != this.queue.modCount) throw new InvalidOperationException2();
            this.index = -1;
        }
    }

    /**
     * Wrapper returned by synchronizedQueue. Its own superclass state comes from the implicit
     * no-arg constructor and is separate from the inner queue. The overridden members work on the
     * inner queue, and most hold its monitor, which for a plain RingQueue inner is also what
     * getSyncRoot returns.
     */
    private static class SynchronizedQueue extends RingQueue {
        // Fields
        private final RingQueue inner;

        SynchronizedQueue(RingQueue inner) {
            this.inner = inner;
        }

        @Override
        public int size() {
            synchronized (this.inner) {
                return this.inner.size();
            }
        }

        @Override
        public boolean isSynchronized() {
            return true;
        }

        public Object getSyncRoot() {
            return this.inner.getSyncRoot();
        }

        public void copyTo(DotNetArray array, int index) {
            synchronized (this.inner) {
                this.inner.copyTo(array, index);
            }
        }

        public IEnumerator2 getEnumerator() {
            synchronized (this.inner) {
                // Only the creation of the enumerator is locked. Iterating it afterwards takes no
                // lock and relies on the modCount check.
                return this.inner.getEnumerator();
            }
        }

        @Override
        public Object deepClone() {
            synchronized (this.inner) {
                // The clone wraps a deep clone of the inner queue, so it also returns a
                // synchronized wrapper.
                return new SynchronizedQueue((RingQueue) this.inner.deepClone());
            }
        }

        public void clear() {
            synchronized (this.inner) {
                this.inner.clear();
            }
        }

        public void getInnerException() {
            synchronized (this.inner) {
                this.inner.getInnerException();
            }
        }

        public boolean contains(Object data) {
            synchronized (this.inner) {
                return this.inner.contains(data);
            }
        }

        public Object getData() {
            synchronized (this.inner) {
                return this.inner.getData();
            }
        }

        public void enqueue(Object data) {
            synchronized (this.inner) {
                this.inner.enqueue(data);
            }
        }

        public Object getOffset() {
            synchronized (this.inner) {
                return this.inner.getOffset();
            }
        }

        public <T> T[] toArray(T[] data) {
            synchronized (this.inner) {
                return this.inner.toArray(data);
            }
        }

        @Override
        public Iterator iterator() {
            return getEnumerator();
        }
    }
}
