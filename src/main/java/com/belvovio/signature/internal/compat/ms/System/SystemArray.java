/*
 * Gives Java arrays of any element type and rank a System.Array-style API. wrap or createInstance
 * builds a SingleDimArray or MultiDimArray around the raw array. Each wrapper holds an ArrayInfo
 * with rank, innermost element type, inclusive upper bounds and total count, plus an accessor for
 * the innermost level, and reads and writes on it go through getItem and storeValue, which walk
 * the nested Java arrays and turn Java array exceptions into the library's own types. Cursors walk
 * a flat row-major range, and each hasNext call advances one step, so it must come before every
 * next or set. The static copy, search, sort, reverse, clear and find helpers work on raw arrays
 * or on wrappers; several take a raw-array path when the backing allows it and fall back to
 * element-by-element access otherwise. Lower bounds are always zero, and a wrapper's shape is
 * measured once, when it is built.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.numeric.internal.parsing.ArrayElementAccessor;
import com.belvovio.signature.internal.compat.Collections.Comparer;
import com.belvovio.signature.internal.compat.Collections.Generic.EqualityComparer;
import com.belvovio.signature.internal.compat.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.compat.Collections.ICollection;
import com.belvovio.signature.internal.compat.Collections.IEnumerable;
import com.belvovio.signature.internal.compat.Collections.IEnumerator;
import com.belvovio.signature.internal.compat.Collections.IList;
import com.belvovio.signature.internal.c.a.s.internal.util.ReflectionTypeMatcher;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArrayTypeMismatchException;
import com.belvovio.signature.internal.c.a.s.exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidCastException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.exceptions.RankException;
import com.belvovio.signature.internal.c.a.s.exceptions.TypeLoadException;

import java.lang.reflect.Array;
import java.util.Comparator;

/**
 * Base class for arrays.
 * <p>Wraps a Java array and provides the methods commonly found in
 * System.Array.</p>
 */
@Serializable2
public abstract class SystemArray implements ICollection, IEnumerable, IList, DeepCloneable {
    /**
     * Cursor over a flat range of an array of rank two or more. It keeps one index per dimension
     * in row-major order, so the rightmost index changes fastest, while position counts flat steps
     * and stops the walk at endIndex.
     */
    private static class MultiDimEnumerator implements IEnumerator, ArrayCursor, Cloneable {
        private final SystemArray owner;
        /**
         * Inclusive flat index of the last element, start + length - 1; a length of 0 leaves it
         * below startIndex, which reset treats as an empty range.
         */
        private int endIndex;
        private int position;
        private int startIndex;
        private boolean ended;
        /**
         * Current element's index in each dimension; every cursor gets its own vector, and clones
         * copy it rather than share it.
         */
        private int[] indices;

        /**
         * Copy constructor behind clone: scalars are copied and the index vector duplicated, while
         * the owner wrapper is shared, so the clone continues from the same spot but advances
         * independently.
         */
        private MultiDimEnumerator(MultiDimEnumerator other) {
            owner = other.owner;
            endIndex = other.endIndex;
            position = other.position;
            startIndex = other.startIndex;
            ended = other.ended;
            indices = (int[]) other.indices.clone();
        }

        /**
         * Covers length elements from flat index start; reset leaves the cursor one step before
         * start, so hasNext must be called before the first next or set.
         */
        MultiDimEnumerator(SystemArray owner, int start, int length) {
            this.owner = owner;
            this.startIndex = start;
            this.endIndex = start + length - 1;
            this.indices = new int[owner.getRank()];
            reset();
        }

        /**
         * Guards next and set: position below startIndex means hasNext has not been called since
         * reset, and ended means the range is used up.
         */
        private void checkState() {
            if (position < startIndex) throw new InvalidOperationException("Enumeration has not started");
            if (ended) throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            // Reads through getItem(int...), which walks the nested arrays with the current index
            // vector.
            return owner.getItem(indices);
        }

        @Override
        public void set(Object value) {
            checkState();
            // Writes through storeValue so null handling and type checks apply as for any other
            // indexed store.
            owner.storeValue(value, indices);
        }

        /**
         * Moves one flat step: once position passes endIndex the cursor ends, otherwise the last
         * index is bumped and overflow carries outward. Example for a 2x3 array: [0,2] becomes
         * [0,3], dimension 1 exceeds its upper bound 2, so it resets to 0 and dimension 0 becomes
         * 1, giving [1,0].
         */
        private void advance() {
            position++;

            if (position > endIndex) {
                ended = true;
                return;
            }

            // Increment the rightmost index, then carry over if it goes beyond the size of the dimension.
            int rank = owner.getRank();
            indices[rank - 1]++;
            for (int k = rank - 1; k >= 0; k--) {
                // Upper bounds are inclusive, so an index overflows only when strictly greater.
                if (indices[k] > owner.getUpperBound(k)) {
                    if (k == 0) {
                        // Outermost dimension exhausted.
                        ended = true;
                        // Overflow of the outermost dimension means the whole array was walked;
                        // the index is rewound only to keep it within bounds.
                        indices[0] = owner.getLowerBound(0);
                        return;
                    } else {
                        // Resets the overflowing dimension and all to its right to the lower
                        // bound, 0, then carries one into the next dimension out; the loop checks
                        // that one for overflow on its next turn.
                        for (int m = k; m < rank; m++) {
                            indices[m] = owner.getLowerBound(m);
                        }
                        indices[k - 1]++;
                    }
                }
            }
        }

        /**
         * Each call advances the cursor, so callers call it exactly once before each next or set;
         * a second call skips an element.
         */
        @Override
        public boolean hasNext() {
            if (ended) {
                return false;
            }

            advance();
            return !ended;
        }

        @Override
        public void reset() {
            // One before start, so the first hasNext lands on start itself.
            position = startIndex - 1;
            // Splits the flat start into row-major indices by modulo and division from the last
            // dimension. Example for a 2x3 array and start 4: dimension 1 gets 4 % 3 = 1, the
            // remainder 1 gives dimension 0 the value 1 % 2 = 1, so [1,1], which is flat 1*3+1 =
            // 4.
            int[] remaining = new int[]{startIndex};
            // Find decomposition of the starting index
            int total = 1;
            for (int k = owner.getRank() - 1; k >= 0; k--) {
                int dimLength = owner.getDimensionLength(k);
                indices[k] = remaining[0] % dimLength;
                remaining[0] /= dimLength;
                total *= dimLength;
            }
            int lastLength = owner.getDimensionLength(indices.length - 1);
            // Steps the last index back, to [1,0] in the example, so the first advance increments
            // it onto the start element; at a row start the last index briefly becomes -1.
            indices[indices.length - 1] -= 1; // back one position

            // The cursor is ended at once when the dimension-length product (times the last
            // length) is zero or start lies after end, and hasNext then returns false without
            // advancing.
            ended = total * lastLength == 0 || startIndex > endIndex;
        }

        @Override
        public Object deepClone() {
            // A copy of the cursor state only; the wrapped array is shared.
            return cloneSelf();
        }

        protected Object cloneSelf() {
            try {
                return clone();
            } catch (CloneNotSupportedException exc) {
                // Should never happen
                throw new IllegalStateException(exc);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        @Override
        public void remove() {
            // Arrays have a fixed size, so removal through the cursor is refused every time.
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Cursor over a flat range of a one-dimensional wrapper; position itself is the zero-based
     * index of the current element.
     */
    private static class VectorEnumerator implements ArrayCursor {
        private final SystemArray owner;
        private int startIndex;
        private int position;
        private int endIndex;
        private boolean ended;

        /**
         * Copy constructor behind clone; the clone shares the owner wrapper but keeps its own
         * position.
         */
        private VectorEnumerator(VectorEnumerator other) {
            owner = other.owner;
            startIndex = other.startIndex;
            position = other.position;
            endIndex = other.endIndex;
            ended = other.ended;
        }

        public VectorEnumerator(SystemArray owner, int start, int length) {
            this.owner = owner;
            this.startIndex = start;
            this.endIndex = start + length - 1;
            reset();
        }

        /**
         * Same guard as the multi-dimensional cursor: no next or set before the first hasNext or
         * after the range ends.
         */
        private void checkState() {
            if (position < startIndex)
                throw new InvalidOperationException("Enumeration has not started.");
            if (ended) throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            return owner.getItem(position);
        }

        @Override
        public void set(Object value) {
            checkState();
            // Goes through setItem so SingleDimArray's null conversion and type checks apply.
            owner.setItem(value, position);
        }

        private void advance() {
            position++;
            // ended flips once position moves past the inclusive endIndex.
            this.ended = (position > this.endIndex);
        }

        /**
         * Has the side effect of advancing; next and set read the position this call moved to.
         */
        @Override
        public boolean hasNext() {
            if (ended) {
                return false;
            }

            advance();
            return !ended;
        }

        @Override
        public void reset() {
            position = startIndex - 1;
            // A zero-length range (endIndex = start - 1) starts out ended, so the first hasNext
            // returns false.
            this.ended = (startIndex > this.endIndex);
        }

        @Override
        public Object deepClone() {
            return cloneSelf();
        }

        protected Object cloneSelf() {
            try {
                return clone();
            } catch (CloneNotSupportedException exc) {
                // Should never happen
                throw new IllegalStateException(exc);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new VectorEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Enumerator that can also overwrite the current element; clearRange and initializeElements
     * use set to fill ranges in place.
     */
    private interface ArrayCursor extends IEnumerator, DeepCloneable, Cloneable {
        void set(Object value);
    }

    /**
     * Typed IGenericList view over a wrapper: reads and element writes pass through to the wrapped
     * array, and each add, insert, remove or clear throws NotSupportedException.
     */
    private static class GenericArrayList<T> implements IGenericList<T> {
        private SystemArray array;

        private GenericArrayList(final SystemArray array) {
            this.array = array;
        }

        @Override
        public int indexOfItem(final T value) {
            // Delegates to indexOf, which returns -1 (lower bound minus one) when the value is
            // absent.
            return array.indexOf(value);
        }

        @Override
        public void insertItem(final int index, final T value) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void removeAt(final int index) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get_Item(final int index) {
            // Unchecked cast to T: nothing is checked here, so a wrong T shows up only where the
            // caller uses the value.
            return (T) array.get_Item(index);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void set_Item(final int index, final T value) {
            // Writes through to the wrapped array via set_Item, which checks the index against the
            // total length and the rank.
            array.set_Item(index, value);
        }

        @Override
        public int size() {
            return array.getLength();
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public void addItem(final T value) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public boolean containsItem(final T value) {
            return array.contains(value);
        }

        @Override
        public void copyToTArray(final T[] targetArray, final int index) {
            // Wraps the target as a one-dimensional SystemArray and uses copyTo, so index is a
            // position in targetArray and the whole source must fit after it.
            array.copyTo(SystemArray.wrap(targetArray), index);
        }

        @Override
        public boolean removeItem(final T value) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public IGenericEnumerator<T> iterator() {
            return new GenericArrayEnumerator<T>();
        }

        /**
         * Adapts the untyped array cursor to IGenericEnumerator and keeps its rule that hasNext
         * advances.
         */
        private class GenericArrayEnumerator<T> implements IGenericEnumerator<T> {
            IEnumerator enumerator;

            GenericArrayEnumerator() {
                // A fresh cursor over the whole array is taken when the enumerator is built.
                this.enumerator = GenericArrayList.this.array.iterator();
            }

            @SuppressWarnings("unchecked")
            @Override
            public T next() {
                return (T) this.enumerator.next();
            }

            @Override
            public void remove() {
                this.enumerator.remove();
            }

            @Override
            public boolean hasNext() {
                return this.enumerator.hasNext();
            }

            @Override
            public void reset() {
                this.enumerator.reset();
            }

            @Override
            public void dispose() {
            }
        }
    }

    /**
     * Wrapper for rank two and above: flat indexes map to index vectors in row-major order, and
     * elements are reached by walking the nested Java arrays.
     */
    private static final class MultiDimArray extends ArrayBase {
        private MultiDimArray(final Object array, final int rank, final boolean jagged) {
            super(array, rank, jagged);
        }

        @Override
        protected ArrayCursor createCursor(final int start, final int length) {
            return new MultiDimEnumerator(this, start, length);
        }

        @Override
        protected Object getItem(final int index) {
            return getItem(indicesOf(index));
        }

        /**
         * Turns a zero-based flat index into per-dimension indices, last dimension fastest.
         * Example for a 2x3 array: flat 5 gives dimension 1 = 5 % 3 = 2, then dimension 0 = 1 % 2
         * = 1, so [1,2]. The flat index is not range-checked here.
         */
        private int[] indicesOf(int flatIndex) {
            final ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            for (int k = info.rank - 1; k >= 0; k--) {
                int dimLength = getDimensionLength(k);
                indices[k] = flatIndex % dimLength;
                flatIndex /= dimLength;
            }
            return indices;
        }

        @Override
        protected Object getItem(final int... indices) {
            // Rejects index vectors whose length differs from the rank before any walking.
            if (getInfo().rank != indices.length)
                throw new ArgumentException("Indices length does not match the array rank.");

            Object current = getArray();
            for (int k = 0; k < indices.length; k++) {
                // Every level but the last holds sub-arrays and is read with the object accessor;
                // the last level holds elements and uses the typed accessor.
                current = getElement(k == indices.length - 1 ? getAccessor() : ArrayElementAccessor.forObjects(),
                        current, indices[k]);
            }
            return current;
        }

        @Override
        protected void setItem(final Object value, final int index) {
            storeValue(value, indicesOf(index));
        }
    }

    /**
     * Wrapper for rank one, where a flat index is the element index itself.
     */
    private static final class SingleDimArray extends ArrayBase {
        private SingleDimArray(final Object array, final boolean jagged) {
            super(array, 1, jagged);
        }

        @Override
        protected ArrayCursor createCursor(final int start, final int length) {
            return new VectorEnumerator(this, start, length);
        }

        @Override
        protected Object getItem(final int index) {
            return getItem(new int[]{index});
        }

        @Override
        protected Object getItem(final int... indices) {
            // Only the first index is used; callers in this class pass one-element vectors.
            int index = indices[0];

            return getElement(getAccessor(), getArray(), index);
        }

        @Override
        protected void setItem(final Object value, final int index) {
            storeValue(value, new int[]{index});
        }

        /**
         * Same conversion rules as the base storeValue, but stores straight into the top-level
         * array instead of walking levels.
         */
        @Override
        protected void storeValue(final Object value, final int... indices) {
            int index = indices[0];

            Class elementType = getInfo().elementType;

            Object converted = value;
            // A null stored into a primitive array becomes TypeHelper's default for that type
            // instead of failing.
            if (converted == null && elementType.isPrimitive()) {
                converted = TypeHelper.getDefaultValue(elementType);
            }

            // Values that cannot convert to the element type are rejected here only for primitive
            // or boxed-primitive element types; other mismatches reach the Java array store check
            // below.
            if (converted != null && !ReflectionTypeMatcher.isConvertible(converted.getClass(), elementType)) {
                if (elementType.isPrimitive() || ReflectionTypeMatcher.getUnboxedType(elementType) != null) {
                    throw new ArgumentException(
                            "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
                }
            }


            try {
                setElement(getAccessor(), getArray(), index, converted);
            } catch (ArgumentOutOfRangeException ex) {
                // A bad index reported by setElement passes through unchanged; any other store
                // failure becomes InvalidCastException.
                throw ex;
            } catch (Exception ex) {
                // ArrayStoreException wrapped by setElement
                throw new InvalidCastException("Cannot save value in this array");
            }
        }
    }

    /**
     * State that both concrete wrappers share: the raw array, its shape, and the accessor picked
     * once for the innermost element type.
     */
    private static abstract class ArrayBase extends SystemArray {
        private final Object array;
        private final ArrayInfo info;
        private final ArrayElementAccessor accessor;

        ArrayBase(Object array, ArrayInfo info) {
            this.array = array;
            this.info = info;
            this.accessor = ArrayElementAccessor.forType(info.elementType);
        }

        ArrayBase(Object array, int rank, boolean jagged) {
            // The shape is measured here, once; the wrapper keeps using these lengths afterwards.
            this(array, new ArrayInfo(array, rank, jagged));
        }

        @Override
        protected Object getArray() {
            return array;
        }

        @Override
        protected ArrayInfo getInfo() {
            return info;
        }

        @Override
        protected ArrayElementAccessor getAccessor() {
            return accessor;
        }
    }

    /**
     * Shape of a wrapped array: rank, innermost element type, inclusive upper bound per dimension,
     * whether the wrapper is jagged, and total element count.
     */
    private static final class ArrayInfo {
        private final int rank;
        private final Class<?> elementType;
        /**
         * Inclusive upper bound per dimension, i.e. length minus one; a dimension that is never
         * measured stays -1, which getDimensionLength reports as 0.
         */
        private final int[] lengths;
        private final boolean jagged;
        /**
         * Product of all dimension lengths, kept as a long but multiplied in int below.
         */
        private final long totalLength;

        private ArrayInfo(final Object array, final int rank, final boolean jagged) {
            // Check, whether rank is full in case of jagged array, means, no dimension trimmed
            int depth = 0;
            // Walks component types to count nesting depth and find the element type. Without
            // jagged the walk goes to the innermost non-array type; with jagged it stops after
            // rank levels, so int[][] wrapped jagged with rank 1 gets element type int[].
            Class type = null;
            Class elementType = array.getClass().getComponentType();
            while (elementType != null) {
                type = elementType;
                depth++;
                elementType = type.getComponentType();
                if (jagged && depth == rank) {
                    // If we expect array not higher then specified rank,
                    // stop the operation, otherwise it will iterate as deep
                    // as possible
                    break;
                }
            }

            // A non-array object has no component type, so depth stays 0.
            if (depth == 0) throw new ArgumentException("Array required");
            // Rank may be less than the nesting depth but not more.
            if (rank > depth)
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");

            this.rank = rank;
            this.elementType = type;
            lengths = new int[this.rank];
            for (int d = 0; d < rank; d++) {
                lengths[d] = -1;
            }
            this.jagged = jagged;

            Object current = array;
            int dim = 0;
            int total = 1;
            ArrayElementAccessor objectsAccessor = ArrayElementAccessor.forObjects();
            ArrayElementAccessor typedAccessor = ArrayElementAccessor.forType(this.elementType);
            do {
                if (current == null && !jagged) throw new ArgumentException("Jagged array not expected", "array");

                // Levels above the last hold sub-arrays and are measured with the object accessor;
                // the last level is measured with the typed accessor.
                boolean nested = dim < rank - 1;
                int len = nested
                      ? objectsAccessor.length(current)
                      : typedAccessor.length(current);

                // Example for int[2][3] with rank 2: level 0 has length 2, so total 2 and
                // lengths[0] = 1; level 1 has length 3, so total 6 and lengths[1] = 2.
                total *= len;
                // A zero-length level stops the walk and leaves it and every deeper dimension at
                // -1, so int[0][5] reports both dimension lengths as 0.
                if (total == 0) break;

                lengths[dim] = len - 1;
                if (!nested) break;

                // Move to the next level
                current = getElement(objectsAccessor, current, 0);
                dim++;
            } while (true);
            this.totalLength = total;
        }
    }

    /**
     * Swaps two elements by zero-based index; createSwapper picks an implementation suited to the
     * backing array.
     */
    interface ElementSwapper {
        void swap(int indexA, int indexB);
    }

    /**
     * Raw Java array behind the wrapper.
     */
    protected abstract Object getArray();

    protected abstract ArrayInfo getInfo();

    protected abstract ArrayElementAccessor getAccessor();

    /**
     * Cursor over length elements from a zero-based flat start, positioned before the first one.
     */
    protected abstract ArrayCursor createCursor(int start, int length);

    /**
     * Private, so only the nested wrapper classes can extend it.
     */
    private SystemArray() {
    }

    /**
     * One-dimensional wrapper for array
     *
     * @param array array object to be wrapped
     * @return {@link SystemArray} instance provides System.Array interface
     * to wrapped object
     */
    public static SystemArray wrap(final Object array) {
        return createWrapper(array, 1, false);
    }

    /**
     * Multi-dimensional wrapper for array-like object
     *
     * @param array array object to be wrapped
     * @param rank  required array rank
     * @return {@link SystemArray} instance provides System.Array interface
     * to wrapped object
     */
    public static SystemArray wrap(final Object array, final int rank) {
        return createWrapper(array, rank, false);
    }

    /**
     * jagged makes the shape scan stop after rank levels, so any deeper arrays count as elements.
     */
    public static SystemArray wrap(final Object array, final int rank, final boolean jagged) {
        return createWrapper(array, rank, jagged);
    }

    /**
     * Returns null for a null array instead of throwing; rank 1 gets a SingleDimArray and any
     * higher rank a MultiDimArray.
     */
    private static ArrayBase createWrapper(final Object array, final int rank, final boolean jagged) {
        if (array == null) return null;
        if (rank < 1) throw new ArgumentException("Incorrect dimension of array", "rank");
        switch (rank) {
            case 1:
                return new SingleDimArray(array, jagged);
            default:
                return new MultiDimArray(array, rank, jagged);
        }
    }

    public static Object getArray(final SystemArray array) {
        if (array == null) throw new ArgumentNullException("array is null");

        return array.getArray();
    }

    /**
     * Wrapper for one-dimensional {@code T[]}
     *
     * @param array array to be wrapped
     * @param <T>   array element type
     * @return {@link IGenericList} interface to array object
     */
    public static <T> IGenericList<T> asGenericList(final T[] array) {
        // A null array yields null, because wrap returns null for it.
        SystemArray wrapped = SystemArray.wrap(array);
        if (wrapped == null) return null;

        return asGenericList(wrapped);
    }

    /**
     * Wrapper for purpose to consume the array object as a List
     *
     * @param <T>       resulting type (binds with array element type)
     * @param wrappedArray wrapped array to be converted
     * @return wrapper implementation for the array object serving
     * {@link IGenericList} interface
     */
    public static <T> IGenericList<T> asGenericList(final SystemArray wrappedArray) {
        // The view holds the wrapper itself, so writes through the list reach the same raw array.
        return new GenericArrayList<T>(wrappedArray);
    }

    /**
     * Searches the whole single dimension with Comparer.Default, so the array must already be
     * sorted in that order. A null value returns -1 without searching, and a value that is not
     * Comparable throws InvalidOperationException.
     */
    public static int binarySearch(final SystemArray array, final Object value) {
        if (array == null) throw new ArgumentNullException("array");
        if (value == null) return -1;

        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");

        if (array.getLength() == 0) {
            return -1;
        }
        if (value instanceof Comparable) {
            return binarySearchRange(array, array.getLowerBound(0), array.getDimensionLength(0), value, null);
        } else {
            throw new InvalidOperationException("Failed to compare two elements in the array.");
        }
    }

    /**
     * With a null comparator the value must be Comparable or null; here a null value is handed to
     * the comparator instead of returning early.
     */
    public static int binarySearch(final SystemArray array, final Object value, final Comparator comparator) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");

        if (array.getLength() == 0) return -1;

        if (comparator == null &&
                value != null &&
                !(value instanceof Comparable)) {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchRange(array, array.getLowerBound(0), array.getDimensionLength(0), value, comparator);
    }

    /**
     * Searches length elements from index. The range test index > lower bound + dimension length -
     * length avoids forming index + length. Example: 10 elements, index 8, length 3 gives 8 > 7
     * and throws.
     */
    public static int searchRange(final SystemArray array, final int index, final int length, final Object value, final Comparator comparator) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if (length < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");

        if (index > array.getLowerBound(0) + array.getDimensionLength(0) - length) {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }

        // An empty array returns -1 without consulting the comparator.
        if (array.getLength() == 0) return -1;

        if (comparator == null &&
                value != null &&
                !(value instanceof Comparable)) {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchRange(array, index, length, value, comparator);
    }

    /**
     * Halving search over the inclusive range [index, index + length - 1] that compares element to
     * value, moving left on a positive result, and returning ~from, the complement of the
     * insertion point, when absent. Example: elements 1, 3, 5 and value 4: mid 1 holds 3, so from
     * becomes 2; mid 2 holds 5, so to becomes 1; the loop ends and returns ~2 = -3.
     */
    static int binarySearchRange(final SystemArray array, final int index, final int length, Object value, Comparator comparator) {
        if (comparator == null) comparator = Comparer.Default;

        int from = index;
        int to = index + length - 1;

        int mid = 0;
        while (from <= to) {
            // from + (to - from) / 2 keeps the sum from overflowing int.
            mid = from + (to - from) / 2;
            Object item = array.getItem(mid);
            int cmp;
            try {
                cmp = comparator.compare(item, value);
            } catch (Exception ex) {
                // A comparator failure, such as comparing unlike types, surfaces as
                // ArgumentException with the original as cause.
                throw new ArgumentException("value is not of the same type", ex);
            }
            if (cmp == 0) return mid;
            if (cmp > 0) {
                to = mid - 1;
            } else {
                from = mid + 1;
            }
        }
        return ~from;
    }

    /**
     * The array is wrapped only to read its length.
     */
    public static <T> int binarySearch(final T[] array, final T value, final Comparator<T> comparator) {
        if (array == null) throw new ArgumentNullException("array");
        return searchRange(array, 0, ((SystemArray) wrap(array)).getLength(), value, comparator);
    }

    /**
     * Unlike binarySearchRange this compares value to element, so a negative result moves left;
     * the result is still the index when found and ~insertion point when absent, and an empty
     * range returns ~index.
     */
    public static <T> int searchRange(final T[] array, final int index, final int length, final T value, final Comparator<T> comparator) {
        if (array == null) throw new ArgumentNullException("array");
        if (index < 0) throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        if (length < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (index > ((SystemArray) wrap(array)).getLength() - length) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        Comparator<T> cmp = comparator;
        if (cmp == null) {
            cmp = com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault();
        }

        int from = index;
        int to = index + length - 1;

        try {
            int mid = 0;
            while (from <= to) {
                mid = from + (to - from) / 2;
                int result = cmp.compare(value, array[mid]);
                if (result == 0) return mid;
                if (result < 0) {
                    to = mid - 1;
                } else {
                    from = mid + 1;
                }
            }
            return ~from;
        } catch (com.belvovio.signature.internal.compat.exceptions.Exception ex) {
            // Only the library's own Exception type is translated; other runtime exceptions from
            // the comparator propagate unchanged.
            throw new InvalidOperationException("Comparer threw an exception.", ex);
        }
    }

    /**
     * Resets length elements from index, counted from the lower bound, to the element type's
     * default; a multi-dimensional array is cleared as a flat row-major range.
     */
    public static void clearRange(final SystemArray array, final int index, final int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        int arrayLowerBound = array.getLowerBound(0);
        if (index < arrayLowerBound) throw new IndexOutOfRangeException("index < lower bound");
        int position = index - arrayLowerBound;
        // The subtraction form keeps the end test from overflowing; position equal to the length
        // with length 0 passes and clears nothing.
        if (position > array.getLength() - length) throw new IndexOutOfRangeException("index + length > size");

        // The cursor starts before position, so each hasNext in the loop steps onto the next
        // element before set.
        final ArrayCursor cursor = array.createCursor(position, length);
        final Class elementType = array.getInfo().elementType;
        while (cursor.hasNext()) {
            // getDefaultValue is called once for each element rather than once for the range.
            cursor.set(TypeHelper.getDefaultValue(elementType));
        }
    }

    /**
     * Checks that length is non-negative and that index + length fits (in subtraction form), then
     * zeroes the range.
     */
    public static void clearRange(byte[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Same checks and zero fill as the byte overload.
     */
    public static void clearRange(short[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    public static void clearRange(char[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    public static void clearRange(int[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    public static void clearRange(long[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = 0;
        }
    }

    /**
     * Sets every slot in the range to null whatever T is; unlike the SystemArray overload it does
     * not ask TypeHelper for a default.
     */
    public static <T> void clearRange(T[] array, int index, int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0) throw new IndexOutOfRangeException("Non-negative number required.");
        if (index > array.length - length) throw new IndexOutOfRangeException("index + length > size");
        for (int i = index; i < index + length; i++) {
            array[i] = null;
        }
    }

    /**
     * Makes a new one-dimensional array of the same element type and total length and copies into
     * it. The copy clones each element only when the element type extends CloneableBase; otherwise
     * the new array holds the same references.
     */
    @Override
    public Object deepClone() {
        if (getRank() > 1) {
            throw new NotImplementedException();
        }
        ArrayInfo info = getInfo();
        // The long total length is narrowed to int here.
        SystemArray result = createInstance(TypeHelper.getTypeInfo(info.elementType), (int) info.totalLength);
        this.copyTo(result, 0);
        return result;
    }

    /**
     * Checks nulls, negatives and overrun in that order, then uses System.arraycopy, which copies
     * correctly even when src and dest are the same array with overlapping ranges.
     */
    public static void copy(final byte[] src, final int srcPos, final byte[] dest, final int destPos,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        // Subtraction form avoids int overflow of srcPos + len. Example: src length 6, srcPos 4,
        // len 3 gives 4 > 3 and throws.
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(
                    new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        System.arraycopy(src, srcPos, dest, destPos, len);
    }

    public static void copy(final char[] src, final int srcPos, final char[] dest, final int destPos,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        System.arraycopy(src, srcPos, dest, destPos, len);
    }

    public static void copy(final int[] src, final int srcPos, final int[] dest, final int destPos,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        System.arraycopy(src, srcPos, dest, destPos, len);
    }

    public static void copy(final float[] src, final int srcPos, final float[] dest, final int destPos,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        System.arraycopy(src, srcPos, dest, destPos, len);
    }

    public static void copy(final long[] src, final int srcPos, final long[] dest, final int destPos,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        System.arraycopy(src, srcPos, dest, destPos, len);
    }

    /**
     * Same checks as the primitive overloads; an element the destination's runtime type cannot
     * hold raises ArrayStoreException, reported as InvalidCastException, after the elements before
     * it were copied.
     */
    public static <T> void copy(final T[] src, final int srcPos, final T[] dest, final int destPos,
                                final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        if (len < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (srcPos < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destPos < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (srcPos > src.length - len) throw new ArgumentException("length");
        if (destPos > dest.length - len) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        try {
            System.arraycopy(src, srcPos, dest, destPos, len);
        } catch (final ArrayStoreException e) {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * Copies from index 0 of both arrays; the null checks are repeated by the full overload.
     */
    public static void copy(final byte[] src, final byte[] dest,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, 0, dest, 0, len);
    }

    public static void copy(final int[] src, final int[] dest,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, 0, dest, 0, len);
    }

    public static void copy(final float[] src, final float[] dest,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, 0, dest, 0, len);
    }

    public static void copy(final long[] src, final long[] dest,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, 0, dest, 0, len);
    }

    public static <T> void copy(final T[] src, final T[] dest,
                                final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, 0, dest, 0, len);
    }

    /**
     * Starts at each wrapper's lower bound, which is always 0.
     */
    public static void copy(final SystemArray src, final SystemArray dest,
                            final int len) {
        if (src == null) throw new ArgumentNullException("sourceArray");
        if (dest == null) throw new ArgumentNullException("destinationArray");
        copy(src, src.getLowerBound(0), dest, dest.getLowerBound(0), len);
    }

    /**
     * Validates, then picks one of three strategies: a raw System.arraycopy for compatible
     * one-dimensional arrays, an element loop through a temporary array when source and
     * destination share one raw array and the ranges overlap, or a direct element loop. Indexes
     * are zero-based flat positions, and the length checks use total lengths.
     */
    public static void copy(final SystemArray sourceArray,
                            final int sourceIndex, final SystemArray destinationArray, final int destinationIndex, final int length) {
        if (sourceArray == null) throw new ArgumentNullException("sourceArray");
        if (destinationArray == null) throw new ArgumentNullException("destinationArray");
        if (length < 0) throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0) throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0) throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.getLength() - length) throw new ArgumentException("length");
        if (destinationIndex > destinationArray.getLength() - length) {
            final String message = StringHelper.join(new String[]{"Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(message, StringHelper.paramName);
        }
        // Rank is compared only after the length checks.
        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }

        Class sourceObjectType = sourceArray.getInfo().elementType;
        Class destinationObjectType = destinationArray.getInfo().elementType;

        // Elements of a CloneableBase element type are cloned one at a time, which rules out the
        // raw fast path.
        boolean deepClone = CloneableBase.class.isAssignableFrom(sourceObjectType);
        // copyFastPath returns false when the element types are not assignable, and the copy then
        // falls through to the element loop.
        if (!deepClone && sourceArray.getRank() == 1 &&
                copyFastPath(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
            return;
        }

        // The temporary array is needed because a forward element loop would overwrite source
        // slots before reading them. Example: source 0, destination 2, length 4 in one array: slot
        // 2 would receive slot 0's value before slot 2 itself is copied.
        if (ObjectHelper.referenceEquals(getArray(sourceArray), getArray(destinationArray)) &&
                rangesOverlap(sourceIndex, destinationIndex, length)) {
            // Copying within the same array with overlapping ranges,
            // so go through a temporary array

            SystemArray temp = createInstance(TypeHelper.getTypeInfo(sourceObjectType), length);
            // Cloning happens on this first pass only; the copy back passes false, so each element
            // is cloned once.
            copyElements(sourceArray, sourceIndex, temp, 0, length, deepClone);
            // Copy back to destination
            copyElements(temp, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, deepClone);
        }

    }

    /**
     * True when either range starts strictly inside the other. Example: source 0, destination 2,
     * length 4 gives 0 < 2 and 4 > 2; equal starts give false, since copying onto itself changes
     * nothing.
     */
    private static boolean rangesOverlap(int srcIndex, int destIndex, int length) {
        return srcIndex < destIndex && srcIndex + length > destIndex ||
                destIndex < srcIndex && destIndex + length > srcIndex;
    }

    /**
     * Copies through getItem and setItem, so the destination wrapper's conversions and checks
     * apply; with deepClone each non-null element is replaced by the result of its Clone call.
     */
    private static void copyElements(SystemArray sourceArray, int sourceIndex, SystemArray destinationArray, int destinationIndex, int length, boolean deepClone) {
        try {
            if (!deepClone) {
                for (int k = 0; k < length; k++) {
                    destinationArray.setItem(sourceArray.getItem(sourceIndex + k), destinationIndex + k);
                }
            } else {
                for (int k = 0; k < length; k++) {
                    Object item = sourceArray.getItem(sourceIndex + k);
                    destinationArray.setItem(item == null ? null : ((CloneableBase) item).Clone(), destinationIndex + k);
                }
            }
        } catch (Exception ex) {
            // Any failure in the loop is reported from the element types: an Object source gives a
            // bare InvalidCastException, any other pair an ArrayTypeMismatchException naming both
            // types' namespaces. Elements already copied stay in the destination.
            Class sourceObjectType = sourceArray.getInfo().elementType;
            Class destinationObjectType = destinationArray.getInfo().elementType;
            if (sourceObjectType.equals(Object.class)) {
                throw new InvalidCastException();
            } else {
                TypeInfo2 typeSource = TypeHelper.getTypeInfo(sourceObjectType);
                TypeInfo2 typeDestination = TypeHelper.getTypeInfo(destinationObjectType);
                throw new ArrayTypeMismatchException(StringHelper.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                        new Object[]{typeSource.getNamespace(), typeDestination.getNamespace()}));
            }
        }

    }

    public static void copy(final SystemArray src,
                            final SystemArray dest, final long len) {
        // Rejects lengths outside 0 to Integer.MAX_VALUE before narrowing to int.
        if (len < 0 || len > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copy(src, dest, (int) len);
    }

    /**
     * Uses System.arraycopy when the source element type is assignable to the destination's and
     * reports whether it did; it checks no ranges itself, so callers validate first.
     */
    private static boolean copyFastPath(SystemArray src, int srcIndex, SystemArray dest, int destIndex, int len) {
        if (ReflectionTypeMatcher.isAssignable(src.getInfo().elementType, dest.getInfo().elementType)) {
            System.arraycopy(getArray(src), srcIndex, getArray(dest), destIndex, len);
            return true;
        } else return false;
    }

    /**
     * Copies this whole one-dimensional array into array from index. Example for the fit check: 3
     * elements into a 5-element destination fit exactly at index 2 and throw at index 3.
     */
    @Override
    public void copyTo(final SystemArray array, final int index) {
        if (array == null) throw new ArgumentNullException("array");
        if (getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if (index + getDimensionLength(0) > array.getLowerBound(0) + array.getDimensionLength(0))
            throw new ArgumentException(
                    StringHelper.join(new String[]{"Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."}));
        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if (index < 0) throw new ArgumentOutOfRangeException("index", "Non-negative number required.");

        copy(this, getLowerBound(0), array, index, getDimensionLength(0));
    }

    public static int indexOfValue(final SystemArray array, final Object value) {
        if (array == null) throw new ArgumentNullException("array");
        return indexOfValue(array, value, 0, array.getLength());
    }

    /**
     * Linear search of length elements from startIndex with ObjectHelper.safeEquals; returns the
     * first match, or lower bound - 1, which is -1, when none matches.
     */
    public static int indexOfValue(final SystemArray array, final Object value, final int startIndex,
                                   final int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        // startIndex - 1 > upper bound - length amounts to startIndex + length > array length.
        // Example: 5 elements (upper bound 4) and startIndex 3: length 2 passes, since 2 > 2 is
        // false, while length 3 throws, since 2 > 1.
        if (length < 0 || startIndex < array.getLowerBound(0) ||
                startIndex - 1 > array.getUpperBound(0) - length) {
            final String paramName = length < 0 ? "count" : "startIndex";
            final String message = length < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.";
            throw new ArgumentOutOfRangeException(paramName, message);
        }

        int end = (startIndex) + length;
        for (int i = startIndex; i < end; i++) {
            if (ObjectHelper.safeEquals(array.getItem(i), value)) {
                return i;
            }
        }

        return array.getLowerBound(0) - 1;
    }

    public static <T> int indexOfValue(final T[] array, final T value) {
        if (array == null) throw new ArgumentNullException("array");
        return indexOfValue(array, value, 0, array.length);
    }

    /**
     * Same range rules with zero-based bounds; equality uses the default EqualityComparer instead
     * of safeEquals.
     */
    public static <T> int indexOfValue(final T[] array, final T value, final int startIndex,
                                       final int length) {
        if (array == null) throw new ArgumentNullException("array");
        if (length < 0 || startIndex < 0 || startIndex > array.length - length) {
            final String paramName = length < 0 ? "count" : "startIndex";
            final String message = length < 0
                    ? "Count must be positive and count must refer to a location within the string/array/collection."
                    : "Index was out of range. Must be non-negative and less than the size of the collection.";
            throw new ArgumentOutOfRangeException(paramName, message);
        }

        int end = (startIndex) + length;
        EqualityComparer comparer = new EqualityComparer.DefaultComparer();
        for (int i = startIndex; i < end; i++) {
            if (comparer.equalsT(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Object[] backings swap references directly; any other backing, including primitive arrays,
     * swaps through getItem, getValue and setItem, so values are boxed.
     */
    static ElementSwapper createSwapper(final SystemArray list) {
        if (getArray(list) instanceof Object[]) {
            return new ElementSwapper() {
                @Override
                public void swap(final int a, final int b) {
                    list.swapElements(a, b);
                }
            };
        }
        return new ElementSwapper() {
            @Override
            public void swap(final int a, final int b) {
                list.swapValues(a, b);
            }
        };
    }

    /**
     * Only called from createSwapper's Object[] branch, so objects is non-null whenever this runs.
     */
    private void swapElements(final int a, final int b) {
        final Object array = getArray(this);
        final Object[] objects = array instanceof Object[] ? (Object[]) array : null;
        final Object t = objects[a];
        objects[a] = objects[b];
        objects[b] = t;
    }

    /**
     * b is read through getValue, which bounds-checks it, and a through getItem; on primitive
     * arrays values are boxed on read and converted back by storeValue on write.
     */
    private void swapValues(final int a, final int b) {
        Object t = this.getItem(a);
        this.setItem(this.getValue(b), a);
        this.setItem(t, b);
    }

    public static void reverse(final SystemArray array) {
        if (array == null) throw new ArgumentNullException("array");
        reverseRange(array, array.getLowerBound(0), array.getDimensionLength(0));
    }

    /**
     * Reverses count elements from index by swapping from both ends inward. Example: index 0,
     * count 5 gives end 4, swaps 0 with 4 and 1 with 3, and leaves 2; count 0 puts end below
     * index, so nothing is swapped.
     */
    public static void reverseRange(final SystemArray array, int index, final int count) {
        if (array == null) throw new ArgumentNullException("array");
        if (array.getRank() > 1) throw new RankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0) || count < 0) {
            String name = index < 0 ? "index" : "length";
            throw new ArgumentOutOfRangeException(name, "Non-negative number required.");
        } else if (index > array.getUpperBound(0) + 1 - count) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        int end = index + count - 1;

        Object raw = getArray(array);
        // Object[] backings are reversed in place directly; any other backing goes through a
        // swapper.
        Object[] objects = raw instanceof Object[] ? (Object[]) raw : null;
        if (objects != null) {
            for (; index < end; index++, end--) {
                Object t = objects[index];
                objects[index] = objects[end];
                objects[end] = t;
            }
            return;
        }

        ElementSwapper swapper = createSwapper(array);
        for (; index < end; index++, end--) {
            swapper.swap(index, end);
        }
    }

    /**
     * Fills a new array's elements with the element type's default; createInstance calls it right
     * after wrapping.
     */
    private void initializeElements() {
        Class elementType = getInfo().elementType;

        if (elementType.isPrimitive()) {
            // Primitive arrays are already zero-filled
            return;
        }
        final ArrayCursor cursor = createCursor(0, getLength());
        final Object defaultValue = TypeHelper.getDefaultValue(elementType);
        // A null default needs no work, since a new reference array already holds null in every
        // slot.
        if (defaultValue == null) return;

        // Boxed primitives are immutable, so one default instance can fill every slot.
        if (ReflectionTypeMatcher.getUnboxedType(elementType) != null) {
            // Boxed primitive type: the same default value can be shared
            while (cursor.hasNext()) {
                cursor.set(defaultValue);
            }
        } else {
            // The first element takes the value created above, the rest get fresh default values
            if (cursor.hasNext()) {
                // The default created for the null check fills the first slot; each later slot
                // gets its own getDefaultValue call.
                cursor.set(defaultValue);
            }
            while (cursor.hasNext()) {
                cursor.set(TypeHelper.getDefaultValue(elementType));
            }
        }
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }

    @Override
    public boolean isReadOnly() {
        // Elements can be replaced even though the size is fixed, so the array reports itself
        // writable.
        return false;
    }

    /**
     * The index is checked against the total length before the rank, so a bad index on a
     * multi-dimensional wrapper reports ArgumentOutOfRangeException rather than the rank error.
     */
    @Override
    public Object get_Item(int index) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        return getItem(index);
    }

    @Override
    public void set_Item(final int index, final Object value) {
        if (index >= getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }
        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        this.setItem(value, index);
    }

    @Override
    public int addItem(final Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeItem(final Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void insertItem(final int index, final Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeAt(int index) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void clear() {
        // Clears every element through clearRange, a multi-dimensional array in flat order.
        clearRange(this, this.getLowerBound(0), getLength());
    }

    /**
     * Linear scan over flat positions using ObjectHelper.safeEquals; refused for multi-dimensional
     * wrappers.
     */
    @Override
    public boolean contains(final Object value) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        int size = getLength();
        for (int i = 0; i < size; i++) {
            if (ObjectHelper.safeEquals(this.getItem(i), value)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int indexOf(final Object value) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        int size = getLength();
        for (int i = 0; i < size; i++) {
            if (ObjectHelper.safeEquals(getItem(i), value)) {
                // The lower bound is added so the result counts in the array's own numbering; with
                // lower bound 0 it equals i.
                return i + this.getLowerBound(0);
            }
        }

        // An absent value gives lower bound - 1, that is -1.
        return getLowerBound(0) - 1;
    }

    @Override
    public int size() {
        return getLength();
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    @Override
    public Object getSyncRoot() {
        // The raw array is the sync root, so every wrapper of one raw array returns the same
        // object.
        return this.getArray();
    }

    @Override
    public IEnumerator iterator() {
        // Fresh cursor over every element in flat order; hasNext must be called before each next.
        return createCursor(0, getLength());
    }

    /**
     * True when findIndex finds any match over the whole array.
     */
    public static <T> boolean exists(final T[] array, final Func<T> match) {
        if (match == null) throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    public static <T> boolean exists(final SystemArray array, final Func<T> match) {
        if (match == null) throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    /**
     * Collects matching elements into a List, then copies them into a new array of clazz; the
     * result is cast to Object[], so clazz must be a reference type.
     */
    public static <T> T[] findAll(Class<T> clazz, final SystemArray array, final Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (match == null) throw new ArgumentNullException("match");
        List list = new List();

        for (int k = 0; k < array.size(); k++) {
            Object obj = array.get_Item(k);
            if (match.invoke((T) obj)) {
                list.addItem(obj);
            }
        }
        Object[] result = (Object[]) TypeHelper.createArray(clazz, new int[]{list.size()});
        for (int i = 0; i < list.size(); i++) {
            result[i] = list.get_Item(i);
        }
        return (T[]) result;
    }

    /**
     * Returns the first matching element, or TypeHelper's default for clazz when none matches.
     */
    public static <T> T find(final Class<T> clazz, final T[] array, final Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (match == null) throw new ArgumentNullException("match");
        for (int k = 0; k < array.length; k++) {
            if (match.invoke(array[k])) {
                return array[k];
            }
        }
        return (T) TypeHelper.getDefaultValue(clazz);
    }

    public static <T> int findIndex(final T[] array, final Func<T> match) {
        return findIndex(array, 0, array.length, match);
    }

    /**
     * startIndex may equal the length, which allows an empty range at the end; count uses the
     * subtraction form so startIndex + count cannot overflow.
     */
    public static <T> int findIndex(final T[] array, final int startIndex, final int count, final Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex > array.length - count)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        if (match == null) throw new ArgumentNullException("match");

        int end = startIndex + count;
        for (int i = startIndex; i < end; i++) {
            T obj = array[i];
            if (match.invoke(obj)) return i;
        }
        return -1;
    }

    public static <T> int findIndex(final SystemArray array, final Func<T> match) {
        return findIndex(array, 0, array.size(), match);
    }

    /**
     * Elements are read through get_Item, so a multi-dimensional wrapper throws on the first read.
     */
    public static <T> int findIndex(final SystemArray array, final int startIndex, final int count, final Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.size())
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex > array.size() - count)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        if (match == null) throw new ArgumentNullException("match");

        int end = startIndex + count;
        for (int i = startIndex; i < end; i++) {
            if (match.invoke((T) array.get_Item(i))) return i;
        }
        return -1;
    }

    /**
     * Calls action on each element in index order.
     */
    public static <T> void forEach(T[] array, Action<T> action) {
        if (array == null) throw new ArgumentNullException("array");
        if (action == null) throw new ArgumentNullException("action");

        for (int k = 0; k < array.length; k++) {
            action.invoke(array[k]);
        }
    }

    /**
     * Stops at the first non-match; an empty array yields true.
     */
    public static <T> boolean allMatch(T[] array, Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (match == null) throw new ArgumentNullException("match");

        for (int k = 0; k < array.length; k++) {
            if (!match.invoke(array[k]))
                return false;
        }
        return true;
    }

    /**
     * Same rule, read through get_Item, so it needs a one-dimensional wrapper.
     */
    public static <T> boolean allMatch(SystemArray array, Func<T> match) {
        if (array == null) throw new ArgumentNullException("array");
        if (match == null) throw new ArgumentNullException("match");

        for (int k = 0; k < array.size(); k++) {
            if (!match.invoke((T) array.get_Item(k)))
                return false;
        }
        return true;
    }

    /**
     * Translates Java store failures: an out-of-range index becomes ArgumentOutOfRangeException
     * and a wrong element type InvalidCastException.
     */
    private static void setElement(ArrayElementAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", ex);
        } catch (final ArrayStoreException e) {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * Reads turn an out-of-range index into IndexOutOfRangeException, a different type from the
     * one setElement uses for the same fault.
     */
    private static Object getElement(ArrayElementAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        } catch (ArrayIndexOutOfBoundsException ex) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", ex);
        }
    }

    /**
     * Single-level flat read; both concrete wrappers override it.
     */
    protected Object getItem(final int index) {
        return getElement(getAccessor(), getArray(), index);
    }

    /**
     * Base version refuses writes; both concrete wrappers override it.
     */
    protected void setItem(final Object value, final int index) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Walks every level but the last with the object accessor and reads the last with the typed
     * accessor; unlike MultiDimArray's override it does not compare the vector length with the
     * rank.
     */
    protected Object getItem(final int... indices) {
        // For multi-dimension arrays
        Object current = getArray();
        for (int k = 0, last = indices.length - 1; k < last; k++) {
            current = getElement(ArrayElementAccessor.forObjects(), current, indices[k]);
        }
        return getElement(getAccessor(), current, indices[indices.length - 1]);
    }

    /**
     * Shared store path for index vectors: replaces null with the default for primitive types,
     * rejects impossible primitive conversions, walks to the innermost array and stores there,
     * turning any failure other than a bad index into InvalidCastException.
     */
    protected void storeValue(final Object value, final int... indices) {
        Object converted = value;
        Class elementType = getInfo().elementType;

        if (converted == null && elementType.isPrimitive()) {
            converted = TypeHelper.getDefaultValue(elementType);
        }

        if (converted != null && !ReflectionTypeMatcher.isConvertible(converted.getClass(), elementType)) {
            if (elementType.isPrimitive() || ReflectionTypeMatcher.getUnboxedType(elementType) != null) {
                throw new ArgumentException(
                        "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
        }

        // For multi-dimension arrays

        Object current = getArray();
        for (int k = 0, last = indices.length - 1; k < last; k++) {
            current = getElement(ArrayElementAccessor.forObjects(), current, indices[k]);
        }
        try {
            setElement(getAccessor(), current, indices[indices.length - 1], converted);
        } catch (ArgumentOutOfRangeException e) {
            throw e;
        } catch (Exception ex) {
            // ArrayStoreException wrapped by setElement
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    /**
     * Public multi-index write; the vector must be non-null and exactly rank long before
     * storeValue runs.
     */
    public void setItem(final Object value, final int... indices) {
        if (indices == null) throw new ArgumentNullException("indices");
        if (getRank() != indices.length)
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");

        this.storeValue(value, indices);
    }

    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Validates the dimension, then returns 0, since every wrapped Java array starts at index 0.
     */
    public int getLowerBound(final int dimension) {
        if (dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= this.getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return 0;
    }

    public static SystemArray createInstance(final TypeInfo2 elementType, final int length) {
        return createInstance(elementType, new int[]{length});
    }

    /**
     * Creates and wraps a new Java array with the given element type and one length per dimension,
     * filled by initializeElements; more than 32 dimensions or a void element type are rejected.
     */
    public static SystemArray createInstance(final TypeInfo2 elementType, final int... lengths) {
        if (elementType == null) throw new ArgumentNullException("elementType");
        if (lengths == null) throw new ArgumentNullException("lengths");

        if (lengths.length > 32) throw new TypeLoadException("Array has too many dimensions.");

        // Custom lower bounds are not supported on this path, so null is passed on.
        int[] lowerBounds = null;

        if (elementType.isSameType(TypeHelper.getTypeInfo(void.class))) {
            throw new NotSupportedException("Array type can not be void");
        }
        return createInstance(elementType, lengths, lowerBounds);
    }

    private static SystemArray createInstance(final TypeInfo2 elementType, final int[] lengths,
                                              final int[] lowerBounds) {
        if (lowerBounds != null) {
            throw new NotImplementedException("Not implemented yet");
        }
        if (lengths == null) throw new ArgumentNullException("lengths");
        if (lengths.length < 1) throw new ArgumentException("Arrays must contain >= 1 elements.");
        if (lengths.length > 32) throw new TypeLoadException("Array has too many dimensions.");

        for (int k = 0; k < lengths.length; k++) {
            if (lengths[k] < 0)
                throw new ArgumentOutOfRangeException("lengths[" + k + ']', "Non-negative number required.");
        }

        // Determine jaggedness of the target
        int depth = 0;
        // Counts the array levels inside the element type itself; any level makes the wrapper
        // jagged, so the shape scan stops at the requested rank and treats those inner arrays as
        // elements. Example: element type int[] with length 3 creates int[3][], wrapped as rank 1
        // with element type int[].
        final Class coreType = elementType.getSystemType();
        for (Class elementType2 = coreType.getComponentType(); elementType2 != null; elementType2 = elementType2
                .getComponentType()) {
            depth++;
        }

        Object array = null;
        if (lengths.length > 1) {
            // Array.newInstance with several lengths builds a rectangular nested array, one Java
            // array per row.
            array = Array.newInstance(coreType, lengths);
        } else {
            array = Array.newInstance(coreType, lengths[0]);
        }

        SystemArray result = wrap(array, lengths.length, depth > 0);

        // Runs after wrapping because it fills through the wrapper's cursor.
        result.initializeElements();
        return result;
    }

    /**
     * Resizes only the first row, array[0], to length: a null row is created fresh, a row already
     * that long is left alone, and any other row is replaced by a new array holding its first
     * min(length, old length) elements. Example: a 5-element row grown to 8 keeps its 5 values
     * plus 3 defaults; shrunk to 3 it keeps the first 3.
     */
    public static <T> void growRows(T[][] array, final int length) {
        if (length < 0) throw new ArgumentOutOfRangeException("Non-negative number required.");

        // For a fresh row the element type is T, found two component levels below the T[][] class.
        if (array[0] == null) {
            // Create one fresh array
            array[0] = (T[]) getArray(createInstance(
                    TypeHelper.getTypeInfo(array.getClass().getComponentType().getComponentType()), length));
        } else {
            // Resize using the previous one
            int oldLen = array[0].length;
            if (oldLen == length) return;

            // Determine jaggedness of the old array
            int depth = 0;
            // Counts array levels in the row's element type so the old row is wrapped jagged when
            // T is itself an array type.
            final Class coreType = array[0].getClass();
            for (Class elementType2 = coreType.getComponentType(); elementType2 != null; elementType2 = elementType2
                    .getComponentType()) {
                depth++;
            }

            SystemArray newArray = createInstance(TypeHelper.getTypeInfo(coreType.getComponentType()), length);
            // An empty old row has nothing to copy.
            if (oldLen != 0) {
                copyFastPath(SystemArray.wrap(array[0], 1, depth > 0), 0, newArray, 0, MathUtil.min(length, oldLen));
            }
            array[0] = (T[]) getArray(newArray);
        }

    }

    /**
     * Total element count over all dimensions, narrowed from long.
     */
    public int getLength() {
        return (int) getInfo().totalLength;
    }

    public long getLongLength() {
        return getInfo().totalLength;
    }

    /**
     * Bounds-checked read for one-dimensional arrays; index counts from the lower bound, which is
     * 0.
     */
    public Object getValue(int index) {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        return getItem(index);
    }

    public void setValue(Object value, int index) {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index < this.getLowerBound(0) || index > this.getUpperBound(0)) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        }

        this.setItem(value, index - this.getLowerBound(0));
    }

    /**
     * Inclusive last index of the dimension, stored as length minus one; an empty dimension gives
     * -1.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= this.getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getInfo().lengths[dimension];
    }

    public int getDimensionLength(final int dimension) {
        if (dimension < 0) throw new IndexOutOfRangeException("dimension is less than zero");
        if (dimension >= this.getRank())
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");

        return getInfo().lengths[dimension] + 1;
    }

    /**
     * Sorts the whole one-dimensional array with the default comparer and no items array.
     */
    public static void sort(final SystemArray array) {
        if (array == null) throw new ArgumentNullException("array");
        sort(array, null, array.getLowerBound(0), array.getLength(), (Comparator) null);
    }

    public static <T> void sort(final T[] array, final Comparator<T> comparator) {
        if (array == null) throw new ArgumentNullException("array");
        sort(array, 0, array.length, comparator);
    }

    /**
     * Sorts keys and permutes items in step, so each item stays paired with its key.
     */
    public static void sort(final SystemArray keys, final SystemArray items) {
        if (keys == null) throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), (Comparator) null);
    }

    public static <T> void sort(final T[] array, final int index, final int length) {
        sort(array, index, length, (Comparator) null);
    }

    public static void sort(final SystemArray keys, final SystemArray items, final Comparator comparator) {
        if (keys == null) throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), comparator);
    }

    /**
     * Validates the range, then, for more than one element, sorts through the key/item overload
     * with no items, using the generic default comparer when none is given.
     */
    public static <T> void sort(final T[] array, final int index, final int length, final Comparator<T> comparator) {
        if (array == null) throw new ArgumentNullException("array");

        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        // Written as array.length - index < length so the test cannot overflow.
        if (array.length - index < length) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            if (comparator == null || comparator == (com.belvovio.signature.internal.compat.Collections.Generic.Comparer) com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault()) {
                sort(array, null, index, length, com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault());
            } else {
                sort(array, null, index, length, comparator);
            }
        }
    }

    /**
     * Generic key/item sort on raw arrays; items may be null, otherwise it must cover the same
     * range and is permuted along with keys.
     */
    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length, Comparator<TKey> comparator) {
        if (keys == null) throw new ArgumentNullException("keys");

        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        if (keys.length - index < length ||
                items != null && index > items.length - length) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (comparator == null) {
            comparator = com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault();
        }

        if (length > 1) {
            if (comparator == null || comparator == (com.belvovio.signature.internal.compat.Collections.Generic.Comparer) com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault()) {
                quickSort(keys, items, index, index + length - 1, com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault());
            } else {
                quickSort(keys, items, index, index + length - 1, comparator);
            }
        }
    }

    /**
     * Recursive Hoare-style quicksort on the inclusive range [low, high] with the middle element's
     * value as pivot; left and right scan toward each other and swap out-of-place pairs, swapping
     * items in step. Example: keys 3, 1, 2 take pivot 1; left stops at 3, right at 1, they swap to
     * 1, 3, 2, and the right part 3, 2 is sorted next.
     */
    private static <TKey, TValue> void quickSort(TKey[] keys, TValue[] items, int low, int high, Comparator<TKey> comparer) {
        int left = low, right = high;
        // The pivot is a value, not a position, so swaps that move its element leave it unchanged.
        TKey pivot = keys[(left + right) / 2];
        do {
            while (comparer.compare(keys[left], pivot) < 0) {
                left++;
            }

            while (comparer.compare(keys[right], pivot) > 0) {
                right--;
            }

            if (left <= right) {
                TKey tmp_key = keys[left];
                keys[left] = keys[right];
                keys[right] = tmp_key;

                if (items != null) {
                    TValue tmp_item = items[left];
                    items[left] = items[right];
                    items[right] = tmp_item;
                }

                left++;
                right--;
            }
        } while (left < right);

        // Both parts are sorted by recursive calls; no loop is used for either part.
        if (low < right) quickSort(keys, items, low, right, comparer);
        if (left < high) quickSort(keys, items, left, high, comparer);
    }

    /**
     * Validates ranks, matching lower bounds and the range, then sorts keys with items in step.
     * When keys are backed by Object[] and items are absent or also Object[], the raw arrays are
     * sorted; otherwise sorting goes through getValue and setValue.
     */
    public static void sort(final SystemArray keys, final SystemArray items, final int index, final int length,
                            Comparator comparator) {
        if (keys == null) throw new ArgumentNullException("keys");
        if (keys.getRank() != 1 || items != null && items.getRank() != 1)
            throw new RankException("Only single dimension arrays are supported");
        if (items != null && keys.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentException("Lower bounds must match");
        if (index < keys.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        // Subtracting the lower bound turns index into a zero-based position before the fit check.
        if (keys.getLength() - (index - keys.getLowerBound(0)) < length ||
                items != null && (index - items.getLowerBound(0)) > items.getLength() - length) {
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            final Object keyArray = getArray(keys);
            final Object valueArray = items != null ? getArray(items) : null;
            final Object[] keysArray = keyArray instanceof Object[] ? (Object[]) keyArray : null;
            Object[] itemsArray = null;
            if (keysArray != null) {
                // items is examined only when keys are Object[]; a primitive keys array always
                // takes the wrapper path.
                itemsArray = valueArray instanceof Object[] ? (Object[]) valueArray : null;
            }

            if (comparator == null) {
                comparator = com.belvovio.signature.internal.compat.Collections.Generic.Comparer.getDefault();
            }

            if (keysArray != null && (items == null || itemsArray != null)) {
                quickSort(keysArray, itemsArray, comparator, index, index + length - 1);
            } else {
                quickSort(keys, items, comparator, index, index + length - 1);
            }
        }
    }

    /**
     * Midpoint without forming lo + hi; shift binds looser than minus, so this is lo + ((hi - lo)
     * >> 1). Example: lo 2, hi 7 gives 2 + 2 = 4.
     */
    private static int computeMiddle(final int lo, final int hi) {
        return lo + (hi - lo >> 1);
    }

    /**
     * Puts positions p and q in order by swapping when keys[p] compares greater, moving items
     * along; p equal to q does nothing.
     */
    private static void compareSwap(Object[] keysArray, Object[] itemsArray,
                                    final Comparator comparator,
                                    final int p, final int q) {
        try {
            if (p != q && comparator.compare(keysArray[p], keysArray[q]) > 0) {
                Object k = keysArray[p];
                keysArray[p] = keysArray[q];
                keysArray[q] = k;

                if (itemsArray != null) {
                    Object v = itemsArray[p];
                    itemsArray[p] = itemsArray[q];
                    itemsArray[q] = v;
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
        } catch (com.belvovio.signature.internal.compat.exceptions.Exception e) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * Same as the Object[] version but through getValue and setValue; a bad index from getValue
     * surfaces as ArgumentOutOfRangeException.
     */
    private static void compareSwap(SystemArray keys, SystemArray items,
                                    final Comparator comparator,
                                    final int p, final int q) {
        try {
            if (p != q && comparator.compare(keys.getValue(p), keys.getValue(q)) > 0) {
                Object k = keys.getValue(p);
                keys.setValue(keys.getValue(q), p);
                keys.setValue(k, q);
                if (items != null) {
                    Object v = items.getValue(p);
                    items.setValue(items.getValue(q), p);
                    items.setValue(v, q);
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
        } catch (com.belvovio.signature.internal.compat.exceptions.Exception e) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * Each pass picks a median-of-three pivot and partitions, then recurses into the smaller part
     * and loops on the larger one, so the recursion depth stays near log2 of the range length.
     */
    private static void quickSort(Object[] keysArray, Object[] itemsArray, final Comparator comparator, int lowerIndex,
                                  int upperIndex) {
        do {
            final int p = lowerIndex, q = upperIndex;

            int m = computeMiddle(p, q);
            // The three compare-swaps order positions p, m and q so keys[p] <= keys[m] <= keys[q].
            // Example: 5 at p, 1 at m, 3 at q become 1, 3, 5, and 3 becomes the pivot.
            compareSwap(keysArray, itemsArray, comparator, p, m);
            compareSwap(keysArray, itemsArray, comparator, p, q);
            compareSwap(keysArray, itemsArray, comparator, m, q);

            // The pivot value is taken before partitioning, because swaps may move the element at
            // m.
            final Object x = keysArray[m];
            do {
                try {
                    // Comparisons are strict, so both scans stop at keys equal to the pivot, and
                    // runs of equal keys are still swapped and split.
                    while (comparator.compare(keysArray[lowerIndex], x) < 0) {
                        lowerIndex++;
                    }

                    while (comparator.compare(x, keysArray[upperIndex]) < 0) {
                        upperIndex--;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch (com.belvovio.signature.internal.compat.exceptions.Exception e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if (lowerIndex > upperIndex) {
                    break;
                }

                if (lowerIndex < upperIndex) {
                    final Object k = keysArray[lowerIndex];
                    keysArray[lowerIndex] = keysArray[upperIndex];
                    keysArray[upperIndex] = k;

                    if (itemsArray != null) {
                        final Object v = itemsArray[lowerIndex];
                        itemsArray[lowerIndex] = itemsArray[upperIndex];
                        itemsArray[upperIndex] = v;
                    }
                }

                // Both indexes step past the handled pair; the loop condition decrements
                // upperIndex before testing.
                lowerIndex++;
            } while (lowerIndex <= --upperIndex);

            // Recurse into the smaller part, continue the loop with the larger one
            int capacity = upperIndex - p, length = q - lowerIndex;
            // capacity and length are the spans of the left and right parts; the shorter one is
            // sorted recursively, and the loop continues on the longer one by resetting the other
            // bound.
            if (capacity <= length) {
                if (p < upperIndex)
                    quickSort(keysArray, itemsArray, comparator, p, upperIndex);

                upperIndex = q;
            } else {
                if (lowerIndex < q)
                    quickSort(keysArray, itemsArray, comparator, lowerIndex, q);

                lowerIndex = p;
            }
        } while (lowerIndex < upperIndex);
    }

    /**
     * Same algorithm as the Object[] quickSort, but reading and writing through the wrappers, so
     * primitive values are boxed on each access.
     */
    private static <T> void quickSort(final SystemArray keys, final SystemArray items,
                                      final Comparator comparator,
                                      int lowerIndex,
                                      int upperIndex) {
        do {
            int p = lowerIndex, q = upperIndex;

            int m = computeMiddle(p, q);
            compareSwap(keys, items, comparator, p, m);
            compareSwap(keys, items, comparator, p, q);
            compareSwap(keys, items, comparator, m, q);

            final Object x = keys.getValue(m);
            do {
                try {
                    while (comparator.compare(keys.getValue(lowerIndex), x) < 0) {
                        lowerIndex++;
                    }

                    while (comparator.compare(x, keys.getValue(upperIndex)) < 0) {
                        upperIndex--;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch (com.belvovio.signature.internal.compat.exceptions.Exception e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if (lowerIndex > upperIndex) {
                    break;
                }

                if (lowerIndex < upperIndex) {
                    Object k = keys.getValue(lowerIndex);
                    keys.setValue(keys.getValue(upperIndex), lowerIndex);
                    keys.setValue(k, upperIndex);

                    if (items != null) {
                        Object v = items.getValue(lowerIndex);
                        items.setValue(items.getValue(upperIndex), lowerIndex);
                        items.setValue(v, upperIndex);
                    }
                }

                // Stepping halts at Integer.MAX_VALUE and Integer.MIN_VALUE so the indexes cannot
                // wrap around.
                if (lowerIndex != Integer.MAX_VALUE) {
                    lowerIndex++;
                }
                if (upperIndex != Integer.MIN_VALUE) {
                    upperIndex--;
                }
            } while (lowerIndex <= upperIndex);

            // Recurse into the smaller part, continue the loop with the larger one
            int capacity = upperIndex - p, length = q - lowerIndex;
            if (capacity <= length) {
                if (p < upperIndex) {
                    quickSort(keys, items, comparator, p, upperIndex);
                }

                upperIndex = q;
            } else {
                if (lowerIndex < q) {
                    quickSort(keys, items, comparator, lowerIndex, q);
                }

                lowerIndex = p;
            }
        } while (lowerIndex < upperIndex);
    }

    /**
     * Uses the raw array's hashCode, which Java arrays base on identity, so every wrapper of one
     * raw array hashes alike.
     */
    @Override
    public int hashCode() {
        return this.getArray().hashCode();
    }

    protected final boolean contentEquals(final SystemArray other) {
        return ObjectHelper.safeEquals(getArray(), other.getArray());
    }

    /**
     * null is unequal, the same wrapper is equal, and wrappers whose types differ under
     * ObjectHelper.getType are unequal; otherwise the two raw arrays are compared with
     * ObjectHelper.safeEquals.
     */
    @Override
    public boolean equals(final Object o) {
        if (ObjectHelper.referenceEquals(null, o)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, o)) {
            return true;
        }
        if (ObjectHelper.getType(o) != ObjectHelper.getType(this)) {
            return false;
        }

        if (o instanceof SystemArray) {
            return contentEquals((SystemArray) o);
        }
        return contentEquals(SystemArray.wrap(o));
    }
}
