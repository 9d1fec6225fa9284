/*
 * Implements a growable first-in, first-out queue over a circular array. head indexes the oldest
 * element, tail indexes the next free slot and count is the number stored, so live elements run
 * for count slots from head and wrap past the array's end. enqueue and dequeue move tail and head
 * modulo the array length, and grow and trimToSize repack the elements into a fresh array that
 * starts at slot 0. Each mutating call bumps version, which enumerators compare to detect changes,
 * and getSynchronized wraps a queue so that each call runs under the wrapped queue's monitor.
 */
package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.array.BaseArray;

import java.util.Arrays;
import java.util.Iterator;

@SerializableAttribute
public class Queue2 implements DeepCloneable, ICollection2, ISynchronized {
    private int version;
    private int head;
    private int tail;
    private int count;
    private Object[] array;
    /**
     * The growth factor is stored as a whole percentage, so 2.0f becomes 200.
     */
    private int growthPercent;

    public Queue2() {
        this(32, 2.0f);
    }

    public Queue2(int capacity) {
        this(capacity, 2.0f);
    }

    public Queue2(ICollection2 col) {
        // this(...) must run first, so a null col still gets a 32-slot array built before
        // ArgumentNullException is thrown.
        this(col == null ? 32 : col.size());
        if (col == null)
            throw new ArgumentNullException("col");

        Iterator iterator = col.iterator();
        while (iterator.hasNext())
            enqueue(iterator.next());
    }

    public Queue2(int capacity, float growFactor) {
        version = 0;
        head = 0;
        count = 0;
        tail = 0;

        if (capacity < 0)
            throw new ArgumentOutOfRangeException("capacity", "Needs a non-negative number");

        if (growFactor < 1.0f || growFactor > 10.0f)
            throw new ArgumentOutOfRangeException("growFactor", "Queue growth factor must be between 1.0 and 10.0, inclusive");

        array = new Object[capacity];
        growthPercent = (int) (growFactor * 100);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    @Override
    public Object getSyncRoot() {
        return this;
    }

    @Override
    public void copyTo(BaseArray ar, int index) {
        if (ar == null)
            throw new ArgumentNullException("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index");
        // Rejects multidimensional targets and any target that has no room for count elements
        // after index.
        if (ar.getRank() > 1 || index != 0 && index >= ar.getLength() || count > ar.getLength() - index)
            throw new ArgumentException();

        // the stored elements may wrap around the end of the ring buffer
        int lenFirstPart = array.length - head;
        // Example: with length 8, head 6 and count 4, slots 6 and 7 are copied here, then slots 0
        // and 1 go below into index+2 and index+3.
        BaseArray.copy(BaseArray.wrapArray((Object) array), head, ar, index, Math.min(count, lenFirstPart));

        if (count > lenFirstPart)
            BaseArray.copy(BaseArray.wrapArray((Object) array), 0, ar, index + lenFirstPart, count - lenFirstPart);

    }

    @Override
    public IEnumerator2 iterator() {
        return new QueueEnumerator(this);
    }

    @Override
    public Object deepClone() {
        // The clone gets the same capacity and slot layout, so head, tail and count stay valid in
        // it; its version starts at 0, and its enumerators are independent of this queue's.
        Queue2 q = new Queue2(array.length);
        q.growthPercent = growthPercent;
        BaseArray.copyElements(array, 0, q.array, 0, array.length);
        q.head = head;
        q.count = count;
        q.tail = tail;
        return q;
    }

    public void clear() {
        version++;
        head = 0;
        count = 0;
        tail = 0;

        // Nulling every slot drops the array's references to the removed elements.
        int i = array.length - 1;
        while (i >= 0) {
            array[i] = null;
            i--;
        }
    }

    public boolean contains(Object item) {
        int index = head;
        int numRemaining = count;
        // Null elements are matched with == because item.equals cannot be called on null; only the
        // count live slots from head are checked, wrapping with the modulo.
        if (item == null) {
            while (numRemaining > 0) {
                if (array[index % array.length] == null) {
                    return true;
                }

                index++;
                numRemaining--;
            }
        } else {
            while (numRemaining > 0) {
                if (item.equals(array[index % array.length])) {
                    return true;
                }

                index++;
                numRemaining--;
            }
        }

        return false;
    }

    public Object dequeue() {
        // version is bumped before the empty check, so open enumerators are invalidated even when
        // this call throws.
        version++;
        if (count < 1)
            throw new InvalidOperationException();

        Object result = array[head];
        // Clearing the slot drops the queue's reference to the removed element.
        array[head] = null;

        head = (head + 1) % array.length;
        count--;

        return result;
    }

    public void enqueue(Object item) {
        version++;
        // A full queue grows first, so tail always points at a free slot when it is written.
        if (count == array.length)
            grow();

        array[tail] = item;
        tail = (tail + 1) % array.length;
        count++;
    }

    public Object peek() {
        if (count < 1)
            throw new InvalidOperationException();
        return array[head];
    }

    public static Queue2 getSynchronized(Queue2 q) {
        if (q == null)
            throw new ArgumentNullException("queue");

        return new SynchronizedQueue(q);
    }

    public <T> T[] toArray(T[] a) {
        // A too-short array is replaced by a copy of length count with the same component type; a
        // longer one gets null just after the last element.
        if (a.length < count) {
            a = Arrays.copyOf(a, count);
        }

        // copy in queue order, starting at head and wrapping around
        for (int i = 0; i < count; i++) {
            a[i] = (T) array[(head + i) % array.length];
        }
        if (a.length > count) {
            a[count] = null;
        }

        return a;
    }

    public void trimToSize() {
        version++;
        // Repacks the live elements into exactly count slots starting at 0. tail becomes 0 because
        // in a full ring the next free slot wraps to 0. With count 0 the array becomes empty, and
        // grow later raises it to one slot.
        Object[] ar = new Object[count];
        copyTo(BaseArray.wrapArray((Object) ar), 0);
        array = ar;
        head = 0;
        tail = 0;
    }

    private void grow() {
        // Example: 32 slots at 200 percent give 64. At 100 percent the result equals the old
        // length, and an empty array gives 0, so the floor of length+1 always adds at least one
        // slot.
        int newCapacity = array.length * growthPercent / 100;
        if (newCapacity < array.length + 1) {
            newCapacity = array.length + 1;
        }
        Object[] newArray = new Object[newCapacity];

        // copyTo unrolls the ring in order from slot 0, so afterwards head is 0 and tail is count.
        copyTo(BaseArray.wrapArray((Object) newArray), 0);

        array = newArray;
        head = 0;
        tail = 0 + count;
    }

    /**
     * Walks the queue by offset index from head; it captures version when created and throws
     * InvalidOperationException once the queue changes.
     */
    @SerializableAttribute
    private static class QueueEnumerator implements DeepCloneable, IEnumerator2 {
        private final Queue2 queue;
        private int expectedVersion;
        private int index;

        QueueEnumerator(Queue2 q) {
            queue = q;
            expectedVersion = q.version;
            // -1 means before the first element; hasNext must advance index before next can read
            // anything.
            index = -1;
        }

        @Override
        public Object deepClone() {
            QueueEnumerator newEnum = new QueueEnumerator(queue);
            newEnum.expectedVersion = expectedVersion;
            newEnum.index = index;
            return newEnum;
        }

        @Override
        public Object next() {
            // next reads the current element without advancing, and throws before the first
            // hasNext, after hasNext returns false, or after any change to the queue.
            if (expectedVersion != queue.version || index < 0 || index >= queue.count) {
                throw new InvalidOperationException();
            }

            return queue.array[(queue.head + index) % queue.array.length];
        }

        @Override
        public boolean hasNext() {
            if (expectedVersion != queue.version) {
                throw new InvalidOperationException();
            }

            // Example: with count 3, successive calls move index to 0, 1 and 2, and the fourth
            // call sees 2 >= 2; MAX_VALUE then makes next throw. With count 0, the first call
            // returns false. Each true result advances one element.
            if (index >= queue.count - 1) {
                index = Integer.MAX_VALUE;
                return false;
            }

            index++;
            return true;
        }

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        @Override
        public void reset() {
            if (expectedVersion != queue.version) {
                throw new InvalidOperationException();
            }
            index = -1;
        }
    }

    /**
     * Forwards each operation to the wrapped queue inside synchronized(queue). getSyncRoot returns
     * the wrapped queue's root, so callers that lock on it share the monitor these methods use.
     */
    private static class SynchronizedQueue extends Queue2 {
        private final Queue2 queue;

        SynchronizedQueue(Queue2 q) {
            queue = q;
        }

        @Override
        public int size() {
            synchronized (queue) {
                return queue.size();
            }
        }

        @Override
        public boolean isSynchronized() {
            return true;
        }

        @Override
        public Object getSyncRoot() {
            return queue.getSyncRoot();
        }

        @Override
        public void copyTo(BaseArray ar, int index) {
            synchronized (queue) {
                queue.copyTo(ar, index);
            }
        }

        @Override
        public IEnumerator2 iterator() {
            // Only the creation of the enumerator is locked; walking it afterwards runs outside
            // the monitor, and it still checks the wrapped queue's version.
            synchronized (queue) {
                return queue.iterator();
            }
        }

        @Override
        public Object deepClone() {
            synchronized (queue) {
                // The result wraps a deep clone of the inner queue, so it locks on that new
                // queue's monitor and not on the original's.
                return new SynchronizedQueue((Queue2) queue.deepClone());
            }
        }

        @Override
        public void clear() {
            synchronized (queue) {
                queue.clear();
            }
        }

        @Override
        public void trimToSize() {
            synchronized (queue) {
                queue.trimToSize();
            }
        }

        @Override
        public boolean contains(Object item) {
            synchronized (queue) {
                return queue.contains(item);
            }
        }

        @Override
        public Object dequeue() {
            synchronized (queue) {
                return queue.dequeue();
            }
        }

        @Override
        public void enqueue(Object item) {
            synchronized (queue) {
                queue.enqueue(item);
            }
        }

        @Override
        public Object peek() {
            synchronized (queue) {
                return queue.peek();
            }
        }

        @Override
        public <T> T[] toArray(T[] a) {
            synchronized (queue) {
                return queue.toArray(a);
            }
        }
    }
}
