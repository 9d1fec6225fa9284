package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.ArrayUtil;
import com.belvovio.signature.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Represents a simple last-in-first-out (LIFO) collection of objects.
 */
@FormatInfoMarker
public class Stack2 implements DeepCloneable, IEnumerable2, SizedCollection {
    /**
     * Items store.
     */
    private Object[] items;
    /**
     * Stack modification count.
     */
    private int modCount;
    /**
     * Stack size.
     */
    private int count;
    /**
     * Stack max size.
     */
    private int capacity;
    /**
     * Stack top element index.
     */
    private int top = -1;
    /**
     * Default stack size.
     */
    private static final int DEFAULT_CAPACITY = 16;

    /**
     * Resizes the store to the given capacity, but not below the default capacity.
     *
     * @param minCapacity The requested capacity of the store.
     */
    private void ensureCapacity(int minCapacity) {
        // Never shrinks below 16, so a zero-capacity stack grows to 16 on its first push. Only the
        // first count slots are copied, so minCapacity must be at least count.
        int size = Math.max(minCapacity, DEFAULT_CAPACITY);
        Object[] dest = new Object[size];

        DotNetArray.copy(items, 0, dest, 0, count);
        capacity = size;
        this.items = dest;
    }

    /**
     * Initializes a new instance of the Stack class that is empty and has the default
     * capacity.
     */
    public Stack2() {
        this.items = new Object[DEFAULT_CAPACITY];
        this.capacity = DEFAULT_CAPACITY;
    }

    /**
     * Initializes a new instance of the {@code Stack2} class containing elements copied from the specified
     * collection, with the same initial capacity as the number of elements copied.
     *
     * @param col The collection to copy elements from.
     * @throws ArgumentNullException2 col is null.
     */
    public Stack2(SizedCollection col) {
        // The capacity is chosen before the null check because this(...) must come first. A null
        // col yields a 16-slot store and then the exception below.
        this((col == null) ? DEFAULT_CAPACITY : col.size());

        if (col != null) {
            // Items are pushed in enumeration order, so the last enumerated element ends up on
            // top.
            for (Iterator it = col.getEnumerator(); it.hasNext(); ) {
                push(it.next());
            }
        } else {
            throw new ArgumentNullException2("col");
        }
    }

    /**
     * Initializes a new instance of the Stack class that is empty and has the specified
     * initial capacity.
     *
     * @param initialCapacity The initial number of elements that the Stack can contain.
     */
    public Stack2(int initialCapacity) {
        // Zero is accepted. The first push then calls ensureCapacity(0), which yields 16.
        if (initialCapacity < 0) {
            throw new ArgumentOutOfRangeException2("initialCapacity");
        }

        capacity = initialCapacity;
        items = new Object[capacity];
    }

    /**
     * Returns a synchronized (thread-safe) wrapper for the Stack.
     *
     * @param stack The Stack to synchronize.
     * @return the synchronized wrapper.
     * @throws ArgumentNullException2 Stack cannot be null.
     */
    public static Stack2 synchronizedStack(Stack2 stack) {
        if (stack == null) {
            throw new ArgumentNullException2("stack");
        }

        // The wrapper shares the given stack rather than copying it, and every call locks on that
        // stack object.
        return new SynchronizedStack(stack);
    }

    /**
     * Gets the number of elements contained in the Stack.
     *
     * @return size
     */
    @Override
    public int size() {
        return count;
    }

    /**
     * Verify if the access to collection is thread safe.
     *
     * @return boolean
     */
    @Override
    public boolean isSynchronized() {
        return false;
    }

    /**
     * Retrieve the object against which the collection is synchronized.
     *
     * @return sync object
     */
    @Override
    public Object getSyncRoot() {
        return this;
    }

    /**
     * Removes all objects from the Stack.
     */
    public void clear() {
        // Bumping modCount makes every live iterator throw on its next hasNext or reset.
        ++modCount;

        // Release references.
        for (int i = 0; i < count; i++) {
            // Only live slots can hold references, because pop already nulls the slots it frees.
            items[i] = null;
        }

        count = 0;
        // Invariant: top is always count - 1, and -1 means empty.
        top = -1;
    }

    /**
     * Creates a shallow copy of the Stack.
     *
     * @return object
     */
    @Override
    public Object deepClone() {
        // The copy holds the same element references, not copies of them. Setting top and count
        // afterwards makes only the first count slots live.
        Stack2 stack = new Stack2(DotNetArray.boxing((Object) items));

        stack.top = this.top;
        stack.count = this.count;

        return stack;
    }

    /**
     * Determines whether an element is in the Stack.
     *
     * @param obj The Object to locate in the Stack. The value can be null.
     * @return True if item is found in the Stack; otherwise, false.
     */
    public boolean contains(Object obj) {
        if (count == 0) {
            return false;
        }

        // Null is matched by identity. Other values are matched by obj.equals, scanning from
        // bottom to top.
        if (obj == null) {
            for (int i = 0; i < count; i++) {
                if (items[i] == null) {
                    return true;
                }
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (obj.equals(items[i])) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Copies the Stack to an existing one-dimensional DotNetArray, starting at the specified array index.
     *
     * @param array      The one-dimensional DotNetArray that is the destination of the elements copied from Stack.
     *                   The DotNetArray must have zero-based indexing.
     * @param arrayIndex The zero-based index in the array at which copying begins.
     * @throws ArgumentNullException2                         array is null.
     * @throws ArgumentOutOfRangeException2                   arrayIndex is less than zero.
     * @throws ArgumentException2                             <li> The number of elements in the source Stack is greater than the available space from arrayIndex to the end of the destination array.</li>
     *                                                        <li>The destination array has more than one dimension.</li>
     */
    public void copyTo(DotNetArray array, int arrayIndex) {
        if (array == null) {
            throw new ArgumentNullException2("array");
        }

        if (arrayIndex < 0) {
            throw new ArgumentOutOfRangeException2("index");
        }

        // An index at or past the end is rejected only for a non-empty array. The last test
        // rejects arrays too short for count items; for example, length 5, index 3 and count 3 is
        // rejected.
        if (array.getRank() > 1 ||
                ((array.getLength() > 0)
                        && (arrayIndex >= array.getLength()))
                || (count > array.getLength() - arrayIndex)) {
            throw new ArgumentException2();
        }

        // We must respect the reverse enumeration of elements.
        for (int i = top; i != -1; i--) {
            // Writes from top to bottom. With count 3 and arrayIndex 0, items[2] goes to 0 and
            // items[0] goes to 2, which matches the iterator order.
            array.setValue(items[i], (count - (i + 1)) + arrayIndex);
        }
    }

    /**
     * Returns an enumerator for the Stack.
     *
     * @return An enumerator for the Stack.
     */
    @Override
    public IEnumerator2 getEnumerator() {
        return new StackIterator(this);
    }

    /**
     * Returns the object at the top of the Stack without removing it.
     *
     * @return The Object at the top of the Stack.
     */
    public Object peek() {
        // top == -1 is the empty state. Checking it here avoids reading items[-1].
        if (top == -1) {
            throw new InvalidOperationException2();
        }

        return items[top];
    }

    /**
     * Removes and returns the object at the top of the Stack.
     *
     * @return The Object removed from the top of the Stack.
     */
    public Object pop() {
        if (top == -1) {
            throw new InvalidOperationException2();
        }

        ++modCount;
        Object o = items[top];
        // Nulling the freed slot lets the popped object be collected.
        items[top] = null;


        --count;
        --top;

        // Halves the store once it is only a quarter full, but never while 16 or fewer remain. For
        // example, capacity 128 popped down to 32 becomes 64, which leaves it half full so the
        // next push does not regrow it.
        if (count <= capacity / 4 && count > DEFAULT_CAPACITY) {
            ensureCapacity(capacity / 2);
        }

        return o;
    }

    /**
     * Inserts an object at the top of the Stack.
     *
     * @param obj The Object to push onto the Stack. The value can be null.
     */
    public void push(Object obj) {
        ++modCount;
        if (capacity == count) {
            // Doubling keeps pushes cheap on average. A capacity of 0 still grows to 16 through
            // the floor in ensureCapacity.
            ensureCapacity(capacity * 2);
        }

        // count and top move together, which keeps top == count - 1.
        ++count;
        items[++top] = obj;
    }

    /**
     * Copies the Stack into the given array, or into a new one if the given array is too small,
     * and reverses the result.
     */
    public <T> T[] toArray(T[] array) {
        // Arrays.copyOf with array.getClass() creates an array of the caller's runtime type and
        // length count. It is then reversed so that index 0 holds the top element.
        if (array.length < count) {
            Object[] data = (Object[]) Arrays.copyOf(items, count, array.getClass());
            ArrayUtil.reverse(data);
            return (T[]) data;
        }

        System.arraycopy(items, 0, array, 0, count);

        if (array.length > count) {
            // As in java.util.Collection.toArray, the slot after the copied elements is set to
            // null when there is room.
            array[count] = null;
        }

        ArrayUtil.reverse(array, 0, count);

        return array;
    }

    /**
     * Returns an iterator over the elements of the Stack.
     *
     * @return an Iterator.
     */
    public Iterator iterator() {
        return this.getEnumerator();
    }

    /**
     * <code>IEnumerator2</code> implementation.
     */
    private static class StackIterator implements DeepCloneable, IEnumerator2, Cloneable {

        /**
         * NOT_STARTED must differ from ENDED (-1), because -1 is also top for an empty stack.
         * Starting on an empty stack therefore lands directly on ENDED.
         */
        private static final int NOT_STARTED = -2;
        private static final int ENDED = -1;
        /**
         * The <code>Stack</code> being iterated.
         */
        private Stack2 stack;
        /**
         * The version of the <code>Stack</code> when the iterator is created.
         */
        private int version;
        /**
         * The current index position in the <code>Stack</code>.
         */
        private int index;

        /**
         * Creates a new <code>Stack Iterator</code>.
         *
         * @param stack the <code>Stack</code> to iterate over.
         */
        StackIterator(Stack2 stack) {
            this.stack = stack;
            // This snapshot is compared with modCount to detect changes made after the iterator
            // was created.
            this.version = stack.modCount;
            this.index = NOT_STARTED;
        }

        @Override
        public Object deepClone() {
            StackIterator clone = (StackIterator) this.cloneIterator();
            return clone;
        }

        private StackIterator() {
        }

        /**
         * Returns the current element in the <code>Stack</code>.
         *
         * @return the current element in the <code>Stack</code>.
         * @throws InvalidOperationException2 if the iteration has not started, has ended or the stack was modified.
         */
        public Object next() {
            // next does not advance. Only hasNext moves the index, so hasNext must be called
            // before each next.
            if (this.version == this.stack.modCount &&
                    this.index != NOT_STARTED &&
                    this.index != ENDED && this.index <= this.stack.count) {
                return this.stack.items[this.index];
            }

            throw new InvalidOperationException2();
        }

        /**
         * Advances to the next element and returns true if there is one.
         *
         * @return true if there are more elements in the <code>Stack</code>.
         */
        public boolean hasNext() {
            if (this.version != this.stack.modCount) {
                throw new InvalidOperationException2();
            }

            switch (this.index) {
                case NOT_STARTED:
                    // Iteration starts at top and counts down to 0. A further decrement reaches
                    // -1, which is ENDED.
                    index = stack.top;
                    return this.index != ENDED;
                case ENDED:
                    return false;
            }

            --this.index;

            return this.index != ENDED;
        }

        /**
         * Unsupported <code>remove</code> operation.
         */
        public void remove() {
            throw new NotImplementedException2();
        }

        /**
         * Restarts the iteration.
         */
        public void reset() {
            // A reset after the stack has changed is refused, just as hasNext refuses to advance.
            if (this.version != this.stack.modCount) {
                throw new InvalidOperationException2();
            }

            this.index = NOT_STARTED;
        }

        protected Object cloneIterator() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Returns the shallow copy of this <tt>StackIterator</tt> instance.
         *
         * @return the shallow copy of this <tt>StackIterator</tt> instance.
         * @throws CloneNotSupportedException should never happen.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            // The private constructor skips reading modCount. Copying the version means a clone of
            // a stale iterator is stale as well.
            StackIterator res = new StackIterator();
            res.stack = this.stack;
            res.version = this.version;
            res.index = this.index;
            return res;
        }
    }

    /**
     * Wrapper class for a stack to make it thread-safe.
     *
     * @see Stack2#synchronizedStack(Stack2)
     */
    @FormatInfoMarker
    private static class SynchronizedStack extends Stack2 {

        /**
         * Every operation goes to this wrapped stack. The wrapper's own inherited store is never
         * read.
         */
        private final Stack2 stack;

        SynchronizedStack(Stack2 stack) {
            this.stack = stack;
        }

        /**
         * Gets the number of elements contained in this stack.
         *
         * @return the number of elements contained in this stack.
         */
        public int size() {
            synchronized (stack) {
                return stack.size();
            }
        }

        /**
         * Gets the synchronized status
         *
         * @return true
         */
        public boolean isSynchronized() {
            // Always true, because each member below either locks on the wrapped stack or only
            // returns a fixed value.
            return true;
        }

        /**
         * Gets the synchronization object of the wrapped stack.
         *
         * @return the synchronization object of the wrapped stack.
         */
        public Object getSyncRoot() {
            return stack.getSyncRoot();
        }

        /**
         * Clears this stack.
         */
        public void clear() {
            synchronized (stack) {
                stack.clear();
            }
        }

        /**
         * Clones this stack.
         *
         * @return the clone of this stack, which is also wrapped in a synchronized
         * stack.
         */
        public Object deepClone() {
            synchronized (stack) {
                // The clone is wrapped again, so it stays synchronized.
                return synchronizedStack((Stack2) stack.deepClone());
            }
        }

        /**
         * Checks whether this stack contains given object or not.
         *
         * @param obj check whether this stack contains the given object.
         * @return true if this stack contains the given object.
         */
        public boolean contains(Object obj) {
            synchronized (this.stack) {
                return this.stack.contains(obj);
            }
        }

        /**
         * Copies this stack into an array.
         *
         * @param array the array.
         * @param index the start index.
         */
        public void copyTo(DotNetArray array, int index) {
            synchronized (stack) {
                stack.copyTo(array, index);
            }
        }

        /**
         * Gets the stack iterator.
         *
         * @return the stack iterator.
         */
        public IEnumerator2 getEnumerator() {
            synchronized (stack) {
                // The lock covers only the creation of the iterator. Iterating does not lock, so
                // callers must lock getSyncRoot themselves.
                return new StackIterator(stack);
            }
        }

        /**
         * Gets the element at the top of the stack (without removing it).
         *
         * @return the element at the top of the stack.
         * @throws InvalidOperationException2 if the stack is empty.
         */
        public Object peek() {
            synchronized (stack) {
                return stack.peek();
            }
        }

        /**
         * Removes and returns the object at the top of the stack.
         *
         * @return the object at the top of the stack.
         * @throws InvalidOperationException2 if the stack is empty.
         */
        public Object pop() {
            synchronized (stack) {
                return stack.pop();
            }
        }

        @Override
        public void push(Object obj) {
            synchronized (stack) {
                stack.push(obj);
            }
        }

        @Override
        public <T> T[] toArray(T[] array) {
            synchronized (stack) {
                return stack.toArray(array);
            }
        }

        @Override
        public Iterator iterator() {
            // Goes through getEnumerator so the iterator is created under the lock.
            return getEnumerator();
        }
    }
}
