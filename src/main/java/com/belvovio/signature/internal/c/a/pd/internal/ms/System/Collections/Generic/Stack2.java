package com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayOps;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayTypeMismatchException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.GenericCollection;

import java.util.Arrays;

/// <summary>
///     Represents a variable size last-in-first-out (LIFO) collection of instances of the same specified type.
/// </summary>
/// <typeparam name="T"> The type of elements in the stack. </typeparam>
@SerializableMarker
public class Stack2<T> implements GenericCollection<T>, GenericList2<T> {
    /**
     * Null until the first push when the default constructor is used; every method tests for that.
     */
    private Object[] items;
    /**
     * Elements occupy items[0..count-1], with the top at count-1.
     */
    private int count;
    private int version;
    /**
     * Allocation size for the first push into a missing or zero-length array.
     */
    private static final int DEFAULT_CAPACITY = 16;

    /// <summary>
    ///     Initializes an instance of the <b>Stack{T}</b> class.
    /// </summary>
    public Stack2() {
    }

    /// <summary>
    ///     Initializes an instance of the <b>Stack{T}</b> class that is empty and has the
    ///     specified initial capacity.
    /// </summary>
    /// <param name="capacity">
    ///     Initial stack size. The capacity is reallocated as necessary when it is overflowed.<br/>
    ///     Must be greater than or equal to 0.
    /// </param>
    public Stack2(int capacity) {
        if (capacity < 0)
            throw new ArgumentOutOfRangeException2("capacity");
        // Zero is allowed; the first push then allocates 16 slots.
        items = new Object[capacity];
    }

    /// <summary>
    ///     Initializes an instance of the <b>Stack{T}</b> class that contains elements copied from
    ///     the specified collection.
    /// </summary>
    /// <param name="collection"> The collection to initialize from. </param>
    public Stack2(GenericList2<T> collection) {
        if (collection == null)
            throw new ArgumentNullException2("collection");
        // Pushing in enumeration order leaves the collection's last element on top.
        for (T t : collection) {
            push(t);
        }
    }

    /// <summary>
    ///     Initializes an instance of the <b>Stack{T}</b> class that contains elements copied from
    ///     the specified collection and the same initial capacity as the number of elements
    ///     copied.
    /// </summary>
    /// <param name="collection"> The collection to initialize from. </param>
    public Stack2(ICollection2<T> collection) {
        if (collection == null)
            throw new ArgumentNullException2("collection");
        if (collection != null) {
            // The array is sized exactly to the collection, with items[0] holding its first
            // element. The last element therefore ends up on top, the same as pushing in order.
            // The next push doubles the array from count.
            count = collection.size();
            items = new Object[count];
            collection.copyToTArray((T[]) items, 0);
        }
    }

    /// <summary>
    ///     Removes all items from the <b>Stack{T}</b>.
    /// </summary>
    public void clear() {
        // A stack that was never pushed to has no array to clear. The version bump still
        // invalidates enumerators.
        if (items != null)
            ArrayOps.clear(items, 0, items.length);
        count = 0;
        version++;
    }

    /// <summary>
    ///     Determines whether an element is in the <b>Stack{T}</b>.
    /// </summary>
    /// <param name="item"> The object to locate in the <b>Stack{T}</b>. </param>
    public boolean contains(T item) {
        // Only the live range [0, count) is searched, so nulled slots above the top never match.
        return (items != null) && (ArrayOps.indexOf(items, item, 0, count) != -1);
    }

    /// <summary>
    ///     Copies the elements of the <b>Stack{T}</b> to an existing array, starting at the specified index,
    ///     with the top of the stack first.
    /// </summary>
    /// <param name="array"> The destination array. </param>
    /// <param name="index"> The zero-based index in array at which copying begins. </param>
    public void copyTo3(T[] array, int index) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException2("idx");
        if (index >= array.length)
            throw new ArgumentOutOfRangeException2("idx");
        if (count - index > array.length)
            throw new ArgumentException3("idx");
        if (items != null) {
            // items is stored bottom first, so the block is copied and then reversed in place to
            // put the top at array[index]. For example, items a, b, c become c, b, a.
            ArrayHelper.copy(ArrayHelper.wrap(items), 0, ArrayHelper.wrap(array), index, count);
            ArrayOps.reverse(array, index, count);
        }
    }

    /// <summary>
    ///     Removes and returns the object at the top of the <b>Stack{T}</b>.
    /// </summary>
    /// <returns> The object removed from the top of the <b>Stack{T}</b>. </returns>
    /// <exception cref="InvalidOperationException2"> The <b>Stack{T}</b> is empty. </exception>
    public T pop() {
        if (count == 0)
            throw new InvalidOperationException2();

        // Bumped before the element is read; the empty check above has already passed.
        version++;
        T million = (T) items[--count];
        // Drops the stack's reference to the popped element.
        items[count] = null;
        return million;
    }

    /// <summary>
    ///     Returns the object at the top of the <b>Stack{T}</b> without removing it.
    /// </summary>
    /// <returns> The object at the top of the <b>Stack{T}</b>. </returns>
    /// <exception cref="InvalidOperationException2"> The <b>Stack{T}</b> is empty. </exception>
    public T peek() {
        if (count == 0)
            throw new InvalidOperationException2();
        return (T) items[count - 1];
    }

    /// <summary>
    ///     Inserts an object at the top of the <b>Stack{T}</b>.
    /// </summary>
    /// <param name="item"> The object to push onto the <b>Stack{T}</b>. The value can be null for reference types. </param>
    public void push(T item) {
        if ((items == null) || (count == items.length)) {
            // When items is null, a 16-slot array is created first, and the copy then sizes it.
            // The new size is 16 for an empty stack and double the count otherwise, so 16 full
            // slots grow to 32.
            if (items == null) items = new Object[DEFAULT_CAPACITY];
            items = Arrays.copyOf(items, (count == 0) ? DEFAULT_CAPACITY : count * 2);
        }
        version++;
        items[count++] = item;
    }

    /// <summary>
    ///     Copies the elements of the <b>Stack{T}</b> to the given array, or to a new array
    ///     of the same component type if the given one is too small.
    /// </summary>
    /// <param name="array"> The destination array. </param>
    public <T> T[] toArray(T[] array) {
        // A given array with enough room receives the elements top first from index 0. Otherwise a
        // new array of the given array's component type, sized to count, is created and filled.
        if (array.length >= count) {
            this.copyTo(ArrayHelper.wrap(array), 0);
            return array;
        }
        ArrayHelper arrayHelper = ArrayHelper.createInstance(TypeConverter.toType(array.getClass().getComponentType()), count);
        this.copyTo(arrayHelper, 0);
        return (T[]) ArrayHelper.unwrap(arrayHelper);
    }

    /// <summary>
    ///     Sets the capacity to the actual number of elements in the <b>Stack{T}</b>,
    ///     if that number is less than 90 percent of current capacity.
    /// </summary>
    public void trimToSize() {
        // Shrinks only when at least 10% is unused. With 20 slots, 18 elements stay as they are,
        // while 17 elements shrink the array to 17.
        if ((items != null) && (count < (items.length * 0.9))) {
            items = Arrays.copyOf(items, count);
        }
        // The version changes even when nothing was trimmed, so every open enumerator then throws.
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
        // The stack itself is the lock object; the stack never locks on it.
        return this;
    }

    @Override
    public void copyTo(ArrayHelper array, int index) {
        try {
            if (array == null)
                throw new ArgumentNullException2();
            if (items != null) {
                if (index < 0)
                    throw new ArgumentOutOfRangeException2("idx");
                if (index > array.length())
                    throw new ArgumentOutOfRangeException2("idx");
                if (count - index > array.length())
                    throw new ArgumentException3("idx");
                // Same bottom-first copy followed by a reverse as in copyTo3, so array[index]
                // receives the top.
                ArrayHelper.copy(ArrayHelper.wrap(items), 0, array, index, count);
                ArrayHelper.reverse(array, index, count);
            }
        } catch (ArrayTypeMismatchException2 exc) {
            // A destination element type that cannot hold the values surfaces as an argument
            // error.
            throw new ArgumentException3();
        }
    }

    /// <summary>
    ///     Returns an enumerator for the <b>Stack{T}</b>.
    /// </summary>
    /// <returns> A <b>Stack{T}.Enumerator</b> for the <b>Stack{T}</b>. </returns>
    @Override
    public StackEnumerator<T> iterator() {
        return new StackEnumerator<T>(this);
    }

    @SerializableMarker
    public static class StackEnumerator<T> extends BaseObject implements IEnumerator2<T>, Disposable {
        private static final int notStarted = -2;
        private static final int finished = -1;
        private Stack2<T> stack;
        private int index;
        private int version;

        public StackEnumerator() {
            super();
        }

        StackEnumerator(Stack2<T> stack) {
            this.stack = stack;
            // index counts down from count to 0, walking items from the top to the bottom.
            index = notStarted;
            version = stack.version;
        }

        @Override
        public void dispose() {
            // Unlike reset, this moves straight to finished, so a later hasNext returns false.
            index = finished;
        }

        @Override
        public boolean hasNext() {
            // Any push, pop, clear or trimToSize after creation makes this throw
            // IllegalStateException.
            if (version != stack.version)
                throw new IllegalStateException();
            if (index == notStarted)
                index = stack.count;
            // The first call loads count and pre-decrements to the top slot, count-1. hasNext
            // returns false once index reaches -1, and on every call after.
            return (index != finished) && (--index != finished);
        }

        /// <summary>
        ///     Gets the element at the current position of the enumerator.
        /// </summary>
        /// <exception cref="InvalidOperationException2">
        ///     The enumerator is not positioned on an element.
        /// </exception>
        @Override
        public T next() {
            if (index < 0)
                throw new InvalidOperationException2();
            // index is the array slot itself, so the first element returned is the top.
            return ((T) stack.items[index]);
        }

        /// <summary>
        ///     Sets the enumerator to its initial position, which is before the first element in the collection.
        /// </summary>
        /// <exception cref="IllegalStateException">
        ///     The collection was modified after the enumerator was created.
        /// </exception>
        @Override
        public void reset() {
            if (version != stack.version)
                throw new IllegalStateException();
            index = notStarted;
        }

        @Override
        public void remove() {
            throw new NotSupportedException3();
        }

        /**
         * Shallow: the copy shares the same stack and resumes at the same position.
         */
        public void copyStateTo(StackEnumerator other) {
            other.stack = this.stack;
            other.index = this.index;
            other.version = this.version;
        }

        public StackEnumerator copy() {
            StackEnumerator copy = new StackEnumerator();
            this.copyStateTo(copy);
            return copy;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        /**
         * Enumerators are equal when they are on the same stack at the same index and version;
         * hashCode uses the same three fields.
         */
        private boolean isEqualState(StackEnumerator other) {
            return true && (ObjectHelper.areEqual(other.stack, this.stack)) && (other.index == this.index) && (other.version == this.version);
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj)) return false;
            if (ObjectHelper.referenceEquals(this, obj)) return true;
            if (!(obj instanceof StackEnumerator)) return false;
            return isEqualState((StackEnumerator) obj);
        }

        public static boolean areEqual(StackEnumerator left, StackEnumerator right) {
            return left.equals(right);
        }

        @Override
        public int hashCode() {
            int accumulator = 0;
            accumulator = 31 * accumulator + ((stack != null) ? stack.hashCode() : 0);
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
            this.copyStateTo((StackEnumerator) to);
        }
    }
}
