package com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.Generic;

import com.belvovio.signature.internal.platform.dotnet.runtime.private_.Collections.ICollection;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.helpers.ValueTypeBase;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Array;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArrayHelper;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.ArrayTypeMismatchException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.IValueCloneable;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.NotImplementedException;
import com.belvovio.signature.internal.platform.dotnet.runtime.private_.ms.System.Objects2;

import java.util.Arrays;

/**
 * Implements a variable-size last-in-first-out (LIFO) stack of objects.
 *
 * @param <T> Specifies the type of elements in the stack.
 */
public class Stack<T> implements IGenericEnumerable<T>, ICollection<T> {

    /**
     * Backing array; stays null until the first push. Slots at size and above are always null.
     */
    private Object[] items;
    /**
     * Number of live elements; the top element is items[size - 1].
     */
    private int size;
    /**
     * Bumped by clear, push and pop so open enumerators can detect changes.
     */
    private int modCount;

    /**
     * Removes all Objects from the Stack.
     */
    public void clear() {
        // Clearing the slots drops references to removed elements. A stack that was never pushed
        // to has no array.
        if (this.items != null) {
            ArrayHelper.clear(this.items, 0, this.items.length);
        }

        this.size = 0;
        // Bumped even when the stack is already empty, so existing enumerators are invalidated
        // either way.
        this.modCount++;
    }

    /**
     * Determines whether an element is in the Stack.
     *
     * @param object The Object to locate in the Stack. The value can be null.
     * @return {@code true}, if item is found in the Stack; otherwise, {@code false}.
     */
    public boolean contains(T object) {
        // Only the first size slots are searched. A stack that was never pushed to holds nothing.
        return this.items != null && ArrayHelper.indexOf(this.items, (Object) object, 0, this.size) != -1;
    }

    /**
     * Returns the object at the top of the Stack without removing it.
     *
     * @return the object at the top of the Stack.
     * @throws InvalidOperationException if the stack is empty.
     */
    public T peek() {
        if (this.size == 0) {
            throw new InvalidOperationException();
        }

        return (T) this.items[this.size - 1];
    }

    /**
     * Removes and returns the object at the top of the Stack.
     *
     * @return the object removed from the top of the Stack.
     * @throws InvalidOperationException if the stack is empty.
     */
    public T pop() {
        if (this.size == 0) {
            throw new InvalidOperationException();
        }

        this.modCount++;
        // Decrementing first makes size index the current top slot.
        Object temp = this.items[--this.size];
        // Nulls the vacated slot so the popped object is not kept reachable.
        this.items[this.size] = null;
        return (T) temp;
    }

    /**
     * Insert an object at the top of the Stack.
     *
     * @param value The object to push onto the Stack. The value can be null.
     */
    public void push(T value) {
        // Grows when the array is missing or full.
        if (this.items == null || this.size == this.items.length) {
            if (this.items == null) {
                this.items = new Object[16];
            }

            // The first allocation holds 16. After that capacity doubles, e.g. a full 16-slot
            // array becomes 32 and then 64.
            this.items = Arrays.copyOf(this.items, this.size == 0 ? 16 : size * 2);
        }

        this.modCount++;
        this.items[this.size++] = value;
    }


    /**
     * Returns the number of Objects contained in the {@link Stack} .
     *
     * @return the number of Objects contained in the {@link Stack} .
     */
    @Override
    public int size() {
        return this.size;
    }


    /**
     * Gets an object that can be used to synchronize access to the {@link ICollection} .
     *
     * @return an object that can be used to synchronize access to the {@link ICollection} .
     */
    @Override
    public Object getSyncRoot() {
        return this;
    }

    /**
     * Copies the elements of the stack to a one-dimensional array, starting at the specified
     * index of the target array, in the order they would be popped.
     *
     * @param array The one-dimensional array that is the destination of the elements copied.
     * @param index The zero-based index in {@code array} at which copying begins.
     * @throws ArgumentNullException       if {@code array} is null.
     * @throws ArgumentOutOfRangeException if {@code index} is less than zero or not less than the stack size.
     * @throws ArgumentException           if the array is too small or of an incompatible type.
     */
    @Override
    public void copyTo(Array array, int index) {
        try {
            if (array == null) {
                throw new ArgumentNullException();
            }
            if (this.items != null) {
                if (index < 0) {
                    throw new ArgumentOutOfRangeException("idx");
                }
                if (index > array.getLength()) {
                    throw new ArgumentOutOfRangeException("idx");
                }
                if (this.size - index > array.getLength()) {
                    throw new ArgumentException("idx");
                }

                Array.copy(Array.wrap((Object) this.items), 0, array, index, this.size);
                // items holds the bottom element first. Reversing puts the top element at
                // array[index], matching pop order.
                Array.reverse(array, index, this.size);
            }
        } catch (ArrayTypeMismatchException e) {
            throw new ArgumentException();
        }
    }

    /**
     * Returns an enumerator for this Stack.
     *
     * @return an enumerator for this Stack.
     */
    @Override
    public Enumerator<T> iterator() {
        return new Enumerator<T>(this);
    }

    /**
     * Walks the stack from top to bottom. index is -2 before the first hasNext, -1 once finished,
     * and otherwise points at the current slot.
     */
    public static class Enumerator<T> extends ValueTypeBase implements IGenericEnumerator<T>, IValueCloneable {

        private Stack<T> stack;
        private int index;
        private int version;

        public Enumerator() {
            super();
        }

        Enumerator(Stack<T> stack) {
            this.stack = stack;
            this.index = -2;
            // Snapshot of modCount. Any later push, pop or clear makes hasNext and reset throw.
            this.version = stack.modCount;
        }

        @Override
        public void dispose() {
            // Moves to the finished state, so hasNext returns false from now on.
            this.index = -1;
        }

        /**
         * Advances the enumerator to the next element of the collection.
         *
         * @return whether there is an element at the new position.
         * @throws IllegalStateException the collection was modified after the enumerator was created.
         */
        @Override
        public boolean hasNext() {
            if (this.version != this.stack.modCount) {
                throw new IllegalStateException();
            }

            // -2 marks an enumerator that has not started yet
            if (this.index == -2) {
                // Starts one past the top. The decrement below lands on size - 1. For an empty
                // stack it lands on -1 and reports false.
                this.index = this.stack.size;
            }

            // Once -1 is reached the index stays there, so repeated calls keep returning false.
            return (this.index != -1 && --this.index != -1);
        }

        /**
         * Gets the Object at the current position of the enumerator.
         *
         * @return The Object at the current position of the enumerator.
         * @throws InvalidOperationException is raised when the index is
         *                                   invalid (preceding the collection or past the end of
         *                                   the collection).
         */
        @Override
        public T next() {
            // Rejects both the not-started (-2) and the finished (-1) positions.
            if (this.index < 0) {
                throw new InvalidOperationException();
            }

            return (T) this.stack.items[this.index];
        }

        /**
         * Sets the enumerator to its initial position, which is before the first
         * element in the collection.
         *
         * @throws IllegalStateException the collection was modified after the
         *                               enumerator was created.
         */
        @Override
        public void reset() {
            if (this.version != this.stack.modCount) {
                throw new IllegalStateException();
            }

            this.index = -2;
        }

        @Override
        public void remove() {
            throw new NotImplementedException();
        }

        /**
         * Copies position and version as well, so the copy continues from the same element.
         */
        public void copyTo(Enumerator enumerator) {
            enumerator.stack = this.stack;
            enumerator.index = this.index;
            enumerator.version = this.version;
        }

        public Enumerator copy() {
            Enumerator clone = new Enumerator();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean isEqualTo(Enumerator other) {
            return Objects2.areEqual(other.stack, this.stack) &&
                    other.index == this.index &&
                    other.version == this.version;
        }

        @Override
        public boolean equals(Object other) {
            assert other != null;

            if (Objects2.referenceEquals(null, other)) {
                return false;
            }

            if (Objects2.referenceEquals(this, other)) {
                return true;
            }

            if (!(other instanceof Enumerator)) {
                return false;
            }

            return this.isEqualTo((Enumerator) other);
        }

        @Override
        public int hashCode() {
            // Combines stack, index and version as 31 * (31 * h + index) + version, matching the
            // fields compared in isEqualTo.
            return (31
                    * (31 * (this.stack != null ? this.stack.hashCode() : 0) + this.index)
                    + this.version);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object clone) {
            copyTo((Enumerator) clone);
        }
    }
}
