package com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.GenericCollection;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayOps;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayTypeMismatchException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Arrays;
import java.util.Iterator;

/// <summary>
///     <b>Queue</b> represents first in first out queue.
/// </summary>
/// <typeparam name="T"> The type of elements in the queue. </typeparam>
@SerializableMarker
public class Queue2<T> implements GenericCollection<T>, GenericList2<T> {

    // Values in the queue
    private Object[] items;

    // Index in items where next element will be dequeued
    private int head;

    // Index in items where next element will be enqueued
    private int tail;

    // Current collection size
    private int count;

    // Modification count
    private int version;

    /**
     * Lock object returned by getSyncRoot. Every constructor sets it to the queue itself, and the
     * queue never locks on it (isSynchronized returns false).
     */
    private Object syncRoot;

    /// <summary>
    ///     Initializes an instance of <b>Queue{T}</b>.
    /// </summary>
    public Queue2() {
        // Starts with no storage; the first enqueue grows the buffer to 4 slots.
        items = new Object[0];
        syncRoot = this;
    }

    /// <summary>
    ///     Initializes an instance of <b>Queue{T}</b> with the specified initial capacity.
    /// </summary>
    /// <param name="capacity">
    ///     Initial queue size. The capacity is reallocated as necessary when it is overflowed.<br/>
    ///     Must be greater than or equal to 0.
    /// </param>
    public Queue2(int capacity) {

        // A negative capacity is rejected before allocation. Zero is allowed, and the first
        // enqueue then grows the buffer to 4.
        if (capacity < 0)
            throw new ArgumentOutOfRangeException2("capacity");

        items = new Object[capacity];
        syncRoot = this;
    }

    /// <summary>
    ///     Initializes an instance of <b>Queue{T}</b> from the specified collection.
    /// </summary>
    /// <param name="collection"> The collection to initialize from. </param>
    public Queue2(GenericList2<T> collection) {

        if (collection == null)
            throw new ArgumentNullException2("collection");

        // Only an ICollection2 exposes its size up front, so only then is the buffer presized. Any
        // other sequence starts at zero length and grows through enqueue.
        ICollection2 iCollection = (collection instanceof ICollection2) ? (ICollection2) collection : null;
        items = new Object[(iCollection != null) ? iCollection.size() : 0];

        for (T t : collection) {
            enqueue(t);
        }
        syncRoot = this;
    }

    /// <summary>
    ///     Removes all items from the <b>Queue{T}</b>.
    /// </summary>
    public void clear() {
        // Nulls every slot, not just the occupied range, so no removed element stays reachable.
        // The version bump makes open enumerators throw.
        ArrayOps.clear(items, 0, items.length);
        count = 0;
        tail = 0;
        head = 0;
        version++;
    }

    /// <summary>
    ///     Returns a value indicating whether the <b>Queue{T}</b> contains a specific value.
    /// </summary>
    /// <param name="item"> The object to locate in the <b>Queue{T}</b>. </param>
    /// <returns> true if item is found in the <b>Queue{T}</b>; otherwise, false. </returns>
    public boolean contains(T item) {

        // Null is matched by identity. Otherwise item.equals is called on each element in queue
        // order, so the item's own equals decides.
        if (item == null) {
            for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
                if (iterator.next() == null) {
                    return true;
                }
            }
        } else {
            for (Iterator iterator = this.iterator(); iterator.hasNext(); ) {
                if (item.equals(iterator.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    /// <summary>
    ///     Copies the <b>Queue{T}</b> elements to an existing one-dimensional <see cref="Array"/>,
    ///     starting at the specified array index.
    /// </summary>
    /// <param name="array">
    ///     The one-dimensional <b>Array</b> that is the destination of the elements copied
    ///     from <b>Queue{T}</b>. The <b>Array</b> must have zero-based indexing.
    /// </param>
    /// <param name="arrayIndex">
    ///     The zero-based index in array at which copying begins.
    /// </param>
    @Override
    public void copyTo(ArrayHelper array, int arrayIndex) {

        if (array == null)
            throw new ArgumentNullException2();

        // Comparing as unsigned 32-bit values turns a negative arrayIndex into a huge number (-1
        // becomes 4294967295), so this one test rejects both negative and past-the-end indexes.
        if ((arrayIndex & 0xFFFFFFFFL) > (array.length() & 0xFFFFFFFFL))
            throw new ArgumentOutOfRangeException2();

        if (array.length() - arrayIndex < count)
            throw new ArgumentException3();

        // With count 0 nothing is copied, and an index equal to the array length is accepted.
        if (count == 0)
            return;

        try {
            // The live elements may wrap: the first copy runs from head to the end of the buffer,
            // the second from slot 0. With length 8, head 6 and count 4, slots 6 and 7 go first,
            // then slots 0 and 1.
            int segmentLength = items.length - head;

            ArrayHelper.copy(ArrayHelper.wrap(items), head, array, arrayIndex, MathHelper.min(count, segmentLength));
            if (count > segmentLength) {
                ArrayHelper.copy(ArrayHelper.wrap(items), 0, array, arrayIndex + segmentLength, count - segmentLength);
            }
        } catch (ArrayTypeMismatchException2 ex) {
            // A destination whose element type cannot hold the values surfaces as an argument
            // error.
            throw new ArgumentException3();
        }
    }

    /// <summary>
    ///     Removes and returns the object at the beginning of the <b>Queue{T}</b>.
    /// </summary>
    /// <returns> The object that is removed from the beginning of the <b>Queue{T}</b>. </returns>
    /// <exception cref="InvalidOperationException2"> The <b>Queue{T}</b> is empty. </exception>
    public T dequeue() {

        // peek throws on an empty queue before any state changes.
        T removed = peek();
        // Clearing the slot drops the queue's reference to the removed element.
        items[head] = null;
        if (++head == items.length)
            head = 0;
        count--;
        version++;

        return removed;
    }

    /// <summary>
    ///     Returns the object at the beginning of the <b>Queue{T}</b> without removing it.
    /// </summary>
    /// <returns> The object at the beginning of the <b>Queue{T}</b>. </returns>
    /// <exception cref="InvalidOperationException2"> The <b>Queue{T}</b> is empty. </exception>
    public T peek() {

        if (count == 0)
            throw new InvalidOperationException2();

        return (T) items[head];
    }

    /// <summary>
    ///     Adds an object to the end of the <b>Queue{T}</b>.
    /// </summary>
    /// <param name="item"> The object to add to the <b>Queue{T}</b>. The value can be null for reference types. </param>
    public void enqueue(T item) {

        // Grows to twice the larger of count and tail, but to at least 4: 0 slots become 4, and a
        // full 4 become 8. setCapacity also unwraps the contents so head is 0 and tail is count.
        if ((count == items.length) || (tail == items.length))
            setCapacity(MathHelper.max(MathHelper.max(count, tail) * 2, 4));

        items[tail] = item;
        // tail wraps to 0 after the last slot, keeping the buffer circular.
        if (++tail == items.length)
            tail = 0;

        count++;
        version++;
    }

    /// <summary>
    ///     Copies the elements of the <b>Queue{T}</b> in queue order to the given array,
    ///     or to a new array of the same type if the given one is too small.
    /// </summary>
    /// <returns> The array containing elements copied from the <b>Queue{T}</b>. </returns>
    public T[] toArray(T[] array) {

        // Arrays.copyOf keeps the component type of the given array, so a too-small argument
        // yields a new array of that type with length count.
        if (array.length < count)
            array = Arrays.copyOf(array, count);

        // Copy in queue order, wrapping around the end of the buffer
        int segmentLength = Math.min(count, items.length - head);
        System.arraycopy(this.items, head, array, 0, segmentLength);
        // Copies the wrapped part; without a wrap its length is 0 and nothing moves.
        System.arraycopy(this.items, 0, array, segmentLength, count - segmentLength);
        // When the array is longer than count, the slot right after the last element is set to
        // null.
        if (array.length > count)
            array[count] = null;

        return array;
    }

    /// <summary>
    ///     Sets the capacity to the actual number of elements in the <b>Queue{T}</b>,
    ///     if that number is less than 90 percent of current capacity.
    /// </summary>
    public void trimToSize() {

        // Trims only when at least 10% is unused. With 10 slots, 9 elements stay as they are (9 <
        // 9.0 is false), while 8 elements shrink the buffer to 8. Trimming an empty queue leaves a
        // zero-length buffer.
        if (count < (items.length * 0.9))
            setCapacity(count);
    }

    /// <summary>
    ///     Sets the capacity of the <b>Queue{T}</b> to the specified value.
    /// </summary>
    /// <param name="capacity"> Specified capacity value to set. </param>
    private void setCapacity(int capacity) {

        // Same size means nothing to reorganize, so head, tail and version stay unchanged.
        if (capacity == items.length)
            return;

        // Callers pass only values of at least count, since a smaller buffer would drop elements.
        if (capacity < count) {
            throw new InvalidOperationException2("shouldnt happen");
        }

        Object[] newItems = new Object[capacity];
        // copyTo writes the elements in queue order from index 0, which is why head becomes 0 and
        // tail becomes count below.
        if (count > 0)
            copyTo(ArrayHelper.wrap(newItems), 0);

        items = newItems;

        tail = count;
        head = 0;
        // Enumerators opened before the reallocation throw from here on.
        version++;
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
        return syncRoot;
    }

    @SerializableMarker
    public static class QueueEnumerator<T> extends BaseObject implements IEnumerator2<T>, Disposable {

        /**
         * Index states: notStarted before the first hasNext, finished after the last element, and
         * otherwise the number of elements after the current one.
         */
        private static final int notStarted = -2;
        private static final int finished = -1;

        private Queue2<T> queue;
        private int index;
        private int version;

        /**
         * Leaves queue null; copy relies on copyStateTo to fill every field.
         */
        public QueueEnumerator() {
            super();
        }

        QueueEnumerator(Queue2<T> queue) {
            this.queue = queue;
            index = notStarted;
            // Snapshot of the queue's version. Any enqueue, dequeue, clear or reallocation
            // afterwards makes hasNext and reset throw.
            version = queue.version;
        }

        @Override
        public void dispose() {
            // Returns to the not-started state, so a later hasNext starts over from the head.
            index = notStarted;
        }

        @Override
        public boolean hasNext() {

            if (version != queue.version)
                throw new InvalidOperationException2();

            if (index == notStarted) {
                // The first call loads count, and the pre-decrement makes index count-1 for the
                // first element. hasNext returns false once index reaches -1, and on every call
                // after.
                index = queue.count;
            }

            return (index != finished) && (--index != finished);
        }

        @Override
        public T next() {

            // next is valid only after hasNext returned true; before the first hasNext or past the
            // end it throws.
            if (index < 0)
                throw new InvalidOperationException2();

            // count-1-index is the element's offset from head; adding head and taking the
            // remainder maps it into the circular buffer. With length 8, head 7 and count 3, index
            // 2 reads slot 7 and index 1 reads slot 0.
            return (T) queue.items[(queue.count - 1 - index + queue.head) % queue.items.length];
        }

        /// <summary>
        ///     Sets the enumerator to its initial position, which is before the first element in the collection.
        /// </summary>
        /// <exception cref="InvalidOperationException2">
        ///     The collection was modified after the enumerator was created.
        /// </exception>
        @Override
        @NamesakeRename
        public void reset() {

            if (version != queue.version)
                throw new InvalidOperationException2();
            index = notStarted;
        }

        @Override
        public void remove() {

            throw new NotSupportedException2();
        }

        /**
         * Shallow: the copy shares the same queue and continues from the same position.
         */
        public void copyStateTo(QueueEnumerator other) {

            other.queue = this.queue;
            other.index = this.index;
            other.version = this.version;
        }

        public QueueEnumerator copy() {

            QueueEnumerator copy = new QueueEnumerator();
            this.copyStateTo(copy);
            return copy;
        }

        @Override
        public Object clone() {

            return this.copy();
        }

        /**
         * Enumerators are equal when they are on the same queue at the same index and version;
         * hashCode mixes the same three fields.
         */
        private boolean isEqualState(QueueEnumerator other) {

            return (true) && (ObjectHelper.areEqual(other.queue, this.queue))
                    && (other.index == this.index)
                    && (other.version == this.version);
        }

        @Override
        public boolean equals(Object obj) {

            assert obj != null;

            if (ObjectHelper.referenceEquals(null, obj))
                return false;

            if (ObjectHelper.referenceEquals(this, obj))
                return true;

            if (!(obj instanceof QueueEnumerator))
                return false;

            return isEqualState((QueueEnumerator) obj);
        }

        public static boolean areEqual(QueueEnumerator left, QueueEnumerator right) {

            return left.equals(right);
        }

        @Override
        public int hashCode() {

            int accumulator = 0;
            accumulator = 31 * accumulator + ((queue != null) ? queue.hashCode() : 0);
            accumulator = 31 * accumulator + index;
            accumulator = 31 * accumulator + version;
            return accumulator;
        }

        @Override
        public Object Clone() {

            return this.copy();
        }

        @Override
        public void CloneTo(Object to) {

            this.copyStateTo((QueueEnumerator) to);
        }
    }

    /// <summary>
    ///     Returns an enumerator that iterates through the <b>Queue{T}</b>.
    /// </summary>
    /// <returns> Enumerator for the <b>Queue{T}</b>. </returns>
    @Override
    public QueueEnumerator iterator() {

        return new QueueEnumerator(this);
    }
}
