/*
 * Wraps plain Java arrays (one-dimensional, rectangular nested or jagged) in the abstract
 * ArrayHelper so they can be used through list and collection interfaces and through static
 * helpers for searching, sorting, copying, clearing and reversing. wrap picks SingleDimArray or
 * MultiDimArray. Their shared ArrayBase builds an ArrayDimensions once, by walking component types
 * and the first element of each level, and picks an ArrayAccessor for the element class. Element
 * access maps a flat row-major offset or an index tuple onto nested reads, with Java array
 * exceptions translated by readElement and writeElement. Enumerators from createEnumerator walk a
 * flat range and need hasNext() before each next() or set(). Static overloads taking T[] index the
 * raw array directly and use a wrapper only for bounds; getLowerBound always returns 0, so every
 * index here is zero-based.
 */
package com.belvovio.signature.internal.environment.internal.ms.System;

import com.belvovio.signature.internal.c.a.pd.internal.arrays.ArrayAccessor;
import com.belvovio.signature.internal.c.a.pd.internal.collections5.ReadOnlyList;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ICollection;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.IList;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.ObjectComparer;
import com.belvovio.signature.internal.c.a.pd.internal.platform.TypeSupport;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.EqualityComparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

import java.lang.reflect.Array;
import java.util.Comparator;

/**
 * Base of the two array wrappers; the private constructor means only classes nested here can
 * extend it. It presents a fixed-size array as a list and collection: operations that would change
 * the size throw NotSupportedException, while reads and writes go straight to the wrapped array.
 */
@SerializableMarker

public abstract class ArrayHelper implements CellIterable, IList, ICollection, DeepCloneable {

    /**
     * Adapts a Comparison to java.util.Comparator so sort(T[], Comparison) can reuse the
     * Comparator-based sort path unchanged.
     */
    public static class ComparisonAdapter<T> implements Comparator<T> {

        private final Comparison<T> comparer;

        public ComparisonAdapter(Comparison<T> comparer) {
            this.comparer = comparer;
        }

        public int compare(T first, T second) {
            return comparer.compare(first, second);
        }
    }

    /**
     * Supplies fresh element values; create and the factory overload of copy call it only for
     * slots that read back as null.
     */
    public abstract static class ValueFactory<T> {

        public abstract T create();
    }

    /**
     * The four abstract hooks are the only state the shared code needs: ArrayBase supplies the
     * array, its dimensions and the accessor, and each concrete subclass supplies its own
     * enumerator.
     */
    protected abstract Object getArray();

    protected abstract ArrayHelper.ArrayDimensions getDimensions();

    protected abstract ArrayAccessor getAccessor();

    /**
     * startIndex is a flat row-major offset and count the number of cells to visit; a count of
     * zero yields an enumerator that is already ended.
     */
    protected abstract SettableEnumerator createEnumerator(int startIndex, int count);

    /**
     * Private, so outside code can obtain instances only through wrap, newArray or create.
     */
    private ArrayHelper() {
    }

    /**
     * Treats the array as one-dimensional with nested arrays not allowed to be null.
     */
    public static ArrayHelper wrap(Object array) {
        return createWrapper(array, 1, false);
    }

    public static ArrayHelper wrap(Object array, int rank) {
        return createWrapper(array, rank, false);
    }

    /**
     * allowJagged lets nested rows be null and, when the array is deeper than rank, stops the
     * element type at depth rank so inner arrays count as elements.
     */
    public static ArrayHelper wrap(Object array, int rank, boolean allowJagged) {
        return createWrapper(array, rank, allowJagged);
    }

    /**
     * A null array gives a null wrapper rather than an exception; a rank below 1 is rejected
     * before any type inspection. Rank 1 selects SingleDimArray, any higher rank MultiDimArray,
     * and ArrayDimensions may still throw if the object is not an array or is shallower than rank.
     */
    private static ArrayBase createWrapper(Object array, int rank, boolean allowJagged) {
        if (array == null) {
            return null;
        }

        if (rank < 1) {
            throw new ArgumentException("Incorrect dimension of array", "rank");
        }

        switch (rank) {
            case 1:
                return new SingleDimArray(array, allowJagged);
            default:
                return new MultiDimArray(array, rank, allowJagged);
        }
    }

    /**
     * Returns null for a null array, following wrap, whereas asReadOnlyList rejects null.
     */
    public static <T> IGenericList<T> asGenericList(T[] array) {
        ArrayHelper wrapped = wrap(array);

        if (wrapped == null) {
            return null;
        }

        return asGenericList(wrapped);
    }

    /**
     * Does no null check of its own; the wrapper just holds the given ArrayHelper.
     */
    public static <T> IGenericList<T> asGenericList(ArrayHelper array) {
        return new GenericListWrapper<T>(array);
    }

    /**
     * Null is rejected here with ArgumentNullException before asGenericList could return null.
     */
    public static <T> ReadOnlyList<T> asReadOnlyList(T[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return new ReadOnlyList<T>(asGenericList(array));
    }

    /**
     * Holds the three pieces of state every wrapper needs; all are final, so the dimensions seen
     * by the wrapper are those measured when it was built.
     */
    private abstract static class ArrayBase extends ArrayHelper {

        private final Object array;

        private final ArrayDimensions dimensions;

        private final ArrayAccessor accessor;

        ArrayBase(Object array, ArrayDimensions dimensions) {
            super();
            this.array = array;
            this.dimensions = dimensions;

            // The accessor is chosen from the element class found by ArrayDimensions, so reads and
            // writes at the innermost level use the element type's own access path.
            this.accessor = ArrayAccessor.ofType(dimensions.elementClass);
        }

        ArrayBase(Object array, int rank, boolean allowJagged) {
            this(array, new ArrayDimensions(array, rank, allowJagged));
        }

        @Override
        protected Object getArray() {
            return this.array;
        }

        @Override
        protected ArrayHelper.ArrayDimensions getDimensions() {
            return this.dimensions;
        }

        @Override
        protected ArrayAccessor getAccessor() {
            return this.accessor;
        }
    }

    private static final class ArrayDimensions {

        private final int rank;
        private final Class<?> elementClass;
        private final int[] maxIndices;
        private final boolean allowJagged;
        private final long totalLength;

        /**
         * Descends component types to find the real nesting depth and the element class. For
         * int[][] with rank 2 the walk sees int[] then int and ends with elementClass int and
         * arrayRank 2. With allowJagged and rank 1 on int[][], the walk stops after one step, so
         * elementClass is int[] and each row is an element.
         */
        private ArrayDimensions(Object array, int rank, boolean allowJagged) {
            Class componentClazz = array.getClass().getComponentType();
            int arrayRank = 0;

            Class elementClazz = null;
            while (componentClazz != null) {
                elementClazz = componentClazz;
                ++arrayRank;
                componentClazz = elementClazz.getComponentType();

                if (allowJagged && arrayRank == rank) {
                    break;
                }
            }

            // getComponentType returns null for a class that is not an array, so a depth of zero
            // means the object passed in is not an array at all.
            if (arrayRank == 0) {
                throw new ArgumentException("Array required");
            }

            // A rank deeper than the actual nesting cannot be indexed and is rejected; a smaller
            // rank is accepted.
            if (rank > arrayRank) {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            }

            this.rank = rank;
            this.elementClass = elementClazz;

            // Upper bounds start at -1 so that levels never reached by the walk below report
            // length 0 through getLength.
            maxIndices = new int[rank];

            for (int i = 0; i < rank; ++i) {
                maxIndices[i] = -1;
            }

            this.allowJagged = allowJagged;

            // Measures each level by following only the first element of the level above,
            // multiplying lengths into totalLength. For new int[2][3] it reads length 2, stores
            // upper bound 1, moves to row 0, reads length 3, stores upper bound 2, and ends with
            // totalLength 6. Rows after the first are never measured.
            Object dim = array;
            int currRank = 0;
            int totalLength = 1;

            ArrayAccessor objectAccessor = ArrayAccessor.ofGeneric();
            ArrayAccessor elementAccessor = ArrayAccessor.ofType(elementClass);

            while (true) {
                // A null nested array is only tolerated when jagged arrays were allowed; the
                // top-level array is never null here because createWrapper returns early for null.
                if (dim == null && !allowJagged) {
                    throw new ArgumentException("Jagged array not expected", "array");
                }

                // Outer levels hold arrays, so they are measured with the generic accessor; only
                // the last level is measured with the accessor for the element class.
                boolean more = currRank < rank - 1;
                int length = more ? objectAccessor.getLength(dim) : elementAccessor.getLength(dim);
                totalLength *= length;
                // An empty level ends the walk at once: for int[0][5] the product is 0 after the
                // first level, both upper bounds stay -1, and every getLength(dim) reports 0.
                if (totalLength == 0) {
                    break;
                }

                maxIndices[currRank] = length - 1;

                if (!more) {
                    break;
                }

                // Descends into element 0 of the current level, which is why only the first row
                // shapes the recorded bounds.
                dim = ArrayHelper.readElement(objectAccessor, dim, 0);
                ++currRank;
            }

            this.totalLength = totalLength;
        }

        /**
         * Both predicates return false for every instance.
         */
        final boolean isNested() {
            return false;
        }

        final boolean isFlat() {
            return false;
        }
    }

    /**
     * Wrapper for rank 1; flat offsets and indices are the same number, so it only ever looks at
     * the first index.
     */
    private static final class SingleDimArray extends ArrayBase {
        private SingleDimArray(Object array, boolean allowJagged) {
            super(array, 1, allowJagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(int startIndex, int count) {
            return new SingleDimEnumerator(this, startIndex, count);
        }

        /**
         * Packs the single index into an array so both getElement forms share one read path.
         */
        @Override
        protected Object getElement(int i) {
            return getElement(new int[]{i});
        }

        /**
         * Extra entries in indices are ignored; a bad index surfaces from readElement as
         * IndexOutOfRangeException.
         */
        @Override
        protected Object getElement(int... indices) {
            int i = indices[0];
            return ArrayHelper.readElement(this.getAccessor(), this.getArray(), i);
        }

        @Override
        protected void setElement(Object item, int i) {
            setElement(item, new int[]{i});
        }

        /**
         * Validates the value against the element class before writing, since the accessor would
         * otherwise fail in less specific ways.
         */
        @Override
        protected void setElement(Object item, int... indices) {
            int i = indices[0];

            Class arrayClazz = this.getDimensions().elementClass;

            // A null stored into a primitive array becomes TypeConverter's default for that class,
            // because a primitive slot cannot hold null.
            if (item == null && arrayClazz.isPrimitive()) {
                item = TypeConverter.defaultValue(arrayClazz);
            }

            // Throws when the value's class is not assignable and the element class is primitive
            // or has a widen target according to TypeSupport; other mismatches are left for the
            // write itself to report.
            if (item != null && !TypeSupport.isAssignable(item.getClass(), arrayClazz) && (arrayClazz.isPrimitive() || TypeSupport.getWidenTarget(arrayClazz) != null)) {
                throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
            // An ArgumentOutOfRangeException for a bad index is rethrown unchanged, while every
            // other failure of the write, including a store type error, is reported as
            // ArrayTypeMismatchException.
            try {
                ArrayHelper.writeElement(this.getAccessor(), this.getArray(), i, item);
            } catch (ArgumentOutOfRangeException ex) {
                throw ex;
            } catch (Exception ex) {
                throw new ArrayTypeMismatchException("Cannot save value in this array");
            }
        }
    }

    /**
     * Wrapper for rank 2 and above; flat offsets are converted to index tuples in row-major order,
     * last dimension fastest.
     */
    private static final class MultiDimArray extends ArrayBase {
        private MultiDimArray(Object array, int rank, boolean allowJagged) {
            super(array, rank, allowJagged);
        }

        @Override
        protected SettableEnumerator createEnumerator(int startIndex, int count) {
            return new MultiDimEnumerator(this, startIndex, count);
        }

        /**
         * Converts the flat offset with toIndices before the nested read.
         */
        @Override
        protected Object getElement(int i) {
            return getElement(toIndices(i));
        }

        /**
         * Peels indices from the last dimension to the first using modulo and division. For a 2x3
         * array and offset 4: the last index is 4 % 3 = 1 leaving 1, the first is 1 % 2 = 1,
         * giving {1, 1}, and 1 * 3 + 1 = 4.
         */
        private int[] toIndices(int index) {
            ArrayDimensions dimensions = getDimensions();
            int[] indices = new int[dimensions.rank];

            for (int j = (dimensions.rank - 1); j >= 0; --j) {
                final int rankSize = getLength(j);
                indices[j] = index % rankSize;
                index /= rankSize;
            }

            return indices;
        }

        /**
         * Demands exactly rank indices, then reads through each level: arrays at outer levels via
         * the generic accessor, the final value via the element accessor.
         */
        @Override
        protected Object getElement(int... indices) {
            if (getDimensions().rank != indices.length) {
                throw new ArgumentException("Indices length does not match the array rank.");
            }
            Object dim = getArray();

            for (int j = 0; j < indices.length; ++j) {
                ArrayAccessor accessor = j == indices.length - 1 ? getAccessor() : ArrayAccessor.ofGeneric();
                dim = ArrayHelper.readElement(accessor, dim, indices[j]);
            }

            return dim;
        }

        /**
         * Converts the flat offset and then uses the inherited varargs setElement, which this
         * class does not override.
         */
        @Override
        protected void setElement(Object item, int i) {
            setElement(item, toIndices(i));
        }
    }

    /**
     * Adds set() so create, fillDefaults and clear can overwrite the cell the enumerator is
     * standing on.
     */
    private interface SettableEnumerator extends CellIterator, DeepCloneable, Cloneable {

        void set(Object item);
    }

    /**
     * Enumerates a flat range of a one-dimensional wrapper. hasNext() both advances and reports,
     * and next() returns the current cell without moving, so each next() or set() must follow
     * exactly one hasNext(); a second hasNext() skips a cell.
     */
    private static class SingleDimEnumerator implements SettableEnumerator {
        private final ArrayHelper array;
        private int start;
        private int position;
        private int last;
        private boolean ended;

        /**
         * Copy constructor used by clone; all fields are primitives or the shared wrapper, so the
         * copy moves independently over the same array.
         */
        private SingleDimEnumerator(SingleDimEnumerator other) {
            this.array = other.array;
            this.start = other.start;
            this.position = other.position;
            this.last = other.last;
            this.ended = other.ended;
        }

        /**
         * last is inclusive: start 2 with count 3 gives last 4, and count 0 gives last 1, which
         * makes reset mark the enumerator ended.
         */
        public SingleDimEnumerator(ArrayHelper array, int start, int count) {
            this.array = array;
            this.start = start;
            this.last = start + count - 1;

            reset();
        }

        /**
         * Before the first hasNext() position is start - 1, so reading or writing then fails as
         * not started.
         */
        private void checkState() {
            if (position < start) {
                throw new InvalidOperationException("Enumeration has not started.");
            }

            if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        @Override
        public Object next() {
            checkState();
            // position is an absolute flat index, so it goes straight to getElement.
            return this.array.getElement(this.position);
        }

        @Override
        public void set(Object item) {
            checkState();
            this.array.setElement(item, this.position);
        }

        /**
         * ended becomes true once position steps past last.
         */
        private void advance() {
            ++this.position;
            this.ended = this.position > this.last;
        }

        /**
         * Once ended, further calls return false without moving position, so repeated calls after
         * the end are harmless.
         */
        @Override
        public boolean hasNext() {
            if (this.ended) {
                return false;
            }

            advance();

            return !this.ended;
        }

        /**
         * With start 2 and last 4, position becomes 1; successive hasNext() calls then visit 2, 3
         * and 4 and the fourth returns false.
         */
        @Override
        public void reset() {
            this.position = this.start - 1;
            this.ended = this.start > this.last;
        }

        /**
         * Deep cloning an enumerator is just a positional copy; the wrapped array is shared, not
         * duplicated.
         */
        @Override
        public Object deepClone() {
            return cloneEnumerator();
        }

        /**
         * Turns the checked CloneNotSupportedException from clone into an unchecked
         * IllegalStateException so deepClone needs no throws clause.
         */
        protected Object cloneEnumerator() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new SingleDimEnumerator(this);
        }

        /**
         * The array cannot shrink, so removal is refused.
         */
        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Enumerates a flat range of a multi-dimensional wrapper, keeping both the flat position,
     * which decides when the range ends, and the current index tuple, which is what reads and
     * writes use. The same hasNext-before-next rule as the one-dimensional enumerator applies.
     */
    private static class MultiDimEnumerator implements CellIterator, DeepCloneable, SettableEnumerator, Cloneable {

        private final ArrayHelper array;
        private int position;
        private int start;
        private int last;
        private int[] indices;
        private boolean ended;

        /**
         * The index tuple is cloned because advance mutates it in place; sharing it would make the
         * copy and the original move together.
         */
        private MultiDimEnumerator(MultiDimEnumerator other) {
            this.array = other.array;
            this.last = other.last;
            this.position = other.position;
            this.start = other.start;
            this.ended = other.ended;
            this.indices = other.indices.clone();
        }

        /**
         * indices has one slot per dimension and is filled in by reset.
         */
        MultiDimEnumerator(ArrayHelper array, int start, int count) {
            this.array = array;
            this.start = start;
            this.last = start + count - 1;
            this.indices = new int[array.getRank()];

            reset();
        }

        /**
         * Same guard as the one-dimensional enumerator: position below start means hasNext() has
         * not yet been called.
         */
        private void checkState() {
            if (position < start) {
                throw new InvalidOperationException("Enumeration has not started");
            }

            if (ended) {
                throw new InvalidOperationException("Enumeration has already ended");
            }
        }

        /**
         * Reads through the index tuple, not the flat position, so it costs one nested walk rather
         * than a division per dimension.
         */
        @Override
        public Object next() {
            checkState();
            return this.array.getElement(indices);
        }

        @Override
        public void set(Object item) {
            checkState();
            this.array.setElement(item, indices);
        }

        /**
         * Steps the flat position and, unless the range has ended, increments the last index and
         * carries leftward like an odometer. For a 2x3 array at {0, 2} the last index becomes 3,
         * exceeds its upper bound 2, is reset to 0, and the first index becomes 1, giving {1, 0}.
         */
        private void advance() {
            ++position;

            if (position > last) {
                ended = true;
                return;
            }

            int rank = this.array.getRank();
            ++indices[rank - 1];

            for (int i = rank - 1; i >= 0; --i) {
                if (indices[i] > this.array.getUpperBound(i)) {
                    // A carry out of the first dimension means every cell has been passed, so the
                    // walk ends even if position has not yet reached last.
                    if (i == 0) {
                        ended = true;
                        indices[0] = this.array.getLowerBound(0);
                        break;
                    }

                    // Resets this dimension and all later ones to their lower bound before
                    // carrying into the dimension to the left.
                    for (int j = i; j < rank; ++j) {
                        indices[j] = this.array.getLowerBound(j);
                    }

                    ++indices[i - 1];
                }
            }
        }

        /**
         * Ended enumerators stay ended; otherwise the step happens here, not in next().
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
            // Converts the flat start offset into starting indices, last dimension fastest. The
            // last index is then set one step back, so the first hasNext() steps onto the start cell.
            position = this.start - 1;

            // A one-element array serves as a mutable holder for the remaining offset while it is
            // divided down.
            int[] offsetArray = new int[]{this.start};
            int length = 1;

            // For a 2x3 array and start 4 this yields {1, 1}, and the step back then gives {1, 0},
            // so the first advance lands on {1, 1}. For start 3 it yields {1, 0}, then {1, -1},
            // and the first advance lands on {1, 0}; the -1 is fine because advance only checks
            // for values above the upper bound.
            for (int i = this.array.getRank() - 1; i >= 0; --i) {
                final int rankSize = this.array.getLength(i);
                indices[i] = offsetArray[0] % rankSize;
                offsetArray[0] /= rankSize;
                length *= rankSize;
            }

            int rankLength = this.array.getLength(indices.length - 1);
            indices[indices.length - 1] -= 1;

            // length is the product of all dimension lengths, so the product is zero whenever any
            // dimension is empty; an empty array or an empty range starts out ended.
            ended = length * rankLength == 0 || this.start > last;
        }

        /**
         * Copies position and a private copy of the index tuple; the underlying array stays
         * shared.
         */
        @Override
        public Object deepClone() {
            return cloneEnumerator();
        }

        protected Object cloneEnumerator() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        /**
         * Fixed-size arrays cannot drop cells.
         */
        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Hands back the wrapped Java array object itself, so writes to it are visible through the
     * wrapper and the other way round.
     */
    public static Object getArray(ArrayHelper array) {
        if (array == null) {
            throw new ArgumentNullException("array is null");
        }

        return array.getArray();
    }

    /**
     * A null value returns -1 before even the rank check; a value that is not Comparable is
     * rejected because the default comparer needs it. The search covers dimension 0 from its lower
     * bound.
     */
    public static int binarySearch(ArrayHelper array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (value == null) {
            return -1;
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (array.getLength() == 0) {
            return -1;
        }
        if (!(value instanceof Comparable)) {
            throw new InvalidOperationException("Failed to compare two elements in the array.");
        }

        return binarySearchCore(array, array.getLowerBound(0), array.getLength(0), value, null);
    }

    /**
     * A null value is allowed here; with no comparer the core falls back to
     * ObjectComparer.DEFAULT.
     */
    public static int binarySearch(ArrayHelper array, Object value, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (array.getLength() == 0) {
            return -1;
        }
        if (comparer == null && value != null && !(value instanceof Comparable)) {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchCore(array, array.getLowerBound(0), array.getLength(0), value, comparer);
    }

    /**
     * Validates the range before anything else: with an array of length 5, index 3 and length 3
     * fail because 3 > 0 + 5 - 3 = 2.
     */
    public static int binarySearch(ArrayHelper array, int index, int length, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0)) {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (index > array.getLowerBound(0) + array.getLength(0) - length) {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }
        // Only index 0 with length 0 can pass the range checks on an empty array, and that case
        // returns -1.
        if (array.getLength() == 0) {
            return -1;
        }
        if (value != null && !(value instanceof Comparable)) {
            throw new ArgumentException("value does not support IComparable");
        }

        return binarySearchCore(array, index, length, value, null);
    }

    /**
     * Same range rules as the overload without a comparer; a comparer lifts the requirement that
     * value be Comparable.
     */
    public static int binarySearch(ArrayHelper array, int index, int length, Object value, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        if (index < array.getLowerBound(0)) {
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (index > array.getLowerBound(0) + array.getLength(0) - length) {
            throw new ArgumentException("index and length do not specify a valid range in array.");
        }
        if (array.getLength() == 0) {
            return -1;
        }
        if (comparer == null && value != null && !(value instanceof Comparable)) {
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        }

        return binarySearchCore(array, index, length, value, comparer);
    }

    // Returns the index of the value, or the bitwise complement of its insertion point.
    static int binarySearchCore(ArrayHelper array, int index, int length, Object value, Comparator comparer) {
        // Searches the inclusive range lo to hi with compare(element, value): a positive result
        // means the element is larger, so the search moves left. For [1, 3, 5, 7] and value 4, mid
        // 1 gives 3 < 4 and lo 2, mid 2 gives 5 > 4 and hi 1, the loop ends with lo 2, and the
        // result is ~2 = -3; callers recover the insertion point 2 by complementing it.
        if (comparer == null) {
            comparer = ObjectComparer.DEFAULT;
        }

        int lo = index;
        int hi = index + length - 1;

        while (lo <= hi) {
            // Taking half the distance from lo avoids the int overflow that lo + hi could cause
            // for large indices.
            int mid = lo + (hi - lo) / 2;
            Object element = array.getElement(mid);
            int result;
            // Any exception the comparer throws, for example from mixing element types, is
            // reported as ArgumentException with the cause attached.
            try {
                result = comparer.compare(element, value);
            } catch (Exception e) {
                throw new ArgumentException("value is not of the same type", e);
            }

            if (result == 0) {
                return mid;
            }

            if (result > 0) {
                hi = mid - 1;
                continue;
            }

            lo = mid + 1;
        }

        return ~lo;
    }

    /**
     * The wrapper is built only to read the total length, which for a one-dimensional array equals
     * array.length.
     */
    public static <T> int binarySearch(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return binarySearch(array, 0, wrap(array).getLength(), value, null);
    }

    public static <T> int binarySearch(T[] array, T value, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return binarySearch(array, 0, wrap(array).getLength(), value, comparer);
    }

    public static <T> int binarySearch(T[] array, int index, int length, T value) {
        return binarySearch(array, index, length, value, null);
    }

    /**
     * Unlike the ArrayHelper core, this compares compare(value, array[mid]), so a negative result
     * means the value is smaller and the search moves left. A null comparer becomes
     * Comparer2.getDefault(). Only CssException from the comparer is wrapped in
     * InvalidOperationException; other exceptions pass through unchanged. The return follows the
     * same rule as the core: the index when found, otherwise the complement of the insertion
     * point.
     */
    public static <T> int binarySearch(T[] array, int index, int length, T value, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        // The same range rule as the ArrayHelper overloads: index plus length must not pass the
        // end.
        if (index > wrap(array).getLength() - length) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (comparer == null) {
            comparer = Comparer2.getDefault();
        }

        int lo = index;
        int hi = index + length - 1;

        try {
            while (lo <= hi) {
                int mid = lo + (hi - lo) / 2;
                int result = comparer.compare(value, array[mid]);

                if (result == 0) {
                    return mid;
                }

                if (result < 0) {
                    hi = mid - 1;
                    continue;
                }

                lo = mid + 1;
            }
        } catch (CssException e) {
            throw new InvalidOperationException("Comparer threw an exception.", e);
        }

        return ~lo;
    }

    /**
     * Typed IGenericList view over an ArrayHelper. Operations that would change the size throw,
     * while reads, writes, searches and copies delegate to the wrapper, so the view and the array
     * always show the same contents.
     */
    private static class GenericListWrapper<T> implements IGenericList<T> {

        private ArrayHelper array;

        private GenericListWrapper(ArrayHelper array) {
            this.array = array;
        }

        public int indexOfItem(T item) {
            // Delegates to the instance indexOf, which returns -1 when the item is absent because
            // the lower bound is 0.
            return this.array.indexOf(item);
        }

        public void insertItem(int i, T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        public void removeAt(int i) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Unchecked cast; a wrong T shows up as ClassCastException where the result is used.
         */
        public T get_Item(int i) {
            return (T) this.array.get_Item(i);
        }

        /**
         * Writes through to the array even though isReadOnly reports true.
         */
        public void set_Item(int i, T item) {
            this.array.set_Item(i, item);
        }

        public int size() {
            return this.array.getLength();
        }

        public boolean isReadOnly() {
            return true;
        }

        public void addItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        public void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        public boolean containsItem(T item) {
            return this.array.contains(item);
        }

        /**
         * Wraps the target as a one-dimensional array and copies the whole source into it starting
         * at i, with copyTo's length and rank checks.
         */
        public void copyToTArray(T[] tArray, int i) {
            this.array.copyTo(ArrayHelper.wrap(tArray), i);
        }

        public boolean removeItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        /**
         * Each call builds a new wrapper over a new enumerator, so iterations are independent.
         */
        public IEnumerator2<T> iterator() {
            return new EnumeratorWrapper<T>();
        }

        private class EnumeratorWrapper<T> implements IEnumerator2<T> {

            /**
             * Created when the wrapper is constructed from the outer array's iterator, which
             * covers every cell; the hasNext-before-next rule carries over.
             */
            CellIterator enumerator = GenericListWrapper.this.array.iterator();

            public T next() {
                return ((T) this.enumerator.next());
            }

            public void remove() {
                this.enumerator.remove();
            }

            public boolean hasNext() {
                return this.enumerator.hasNext();
            }

            public void reset() {
                this.enumerator.reset();
            }

            /**
             * Holds nothing to release.
             */
            public void dispose() {
            }
        }
    }

    /**
     * Translates Java array exceptions: a bad index becomes ArgumentOutOfRangeException, a store
     * of the wrong type ArrayTypeMismatchException keeping the original message.
     */
    private static void writeElement(ArrayAccessor accessor, Object obj, int index, Object value) {
        try {
            accessor.setElement(obj, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        } catch (ArrayStoreException e) {
            throw new ArrayTypeMismatchException(e.getMessage());
        }
    }

    /**
     * Only a bad index is translated, into IndexOutOfRangeException with the original as cause;
     * anything else from the accessor propagates unchanged.
     */
    private static Object readElement(ArrayAccessor accessor, Object obj, int index) {
        try {
            return accessor.getElement(obj, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array", e);
        }
    }

    /**
     * Reads at flat index i directly on the outer array; both concrete wrappers override this with
     * their own mapping.
     */
    protected Object getElement(int i) {
        return readElement(this.getAccessor(), getArray(), i);
    }

    /**
     * Both concrete wrappers override this with a real write.
     */
    protected void setElement(Object item, int i) {
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Walks the outer levels with the generic accessor and reads the final value with the element
     * accessor; both concrete wrappers replace this with their own version.
     */
    protected Object getElement(int... indices) {
        Object dim = getArray();

        for (int j = 0, last = indices.length - 1; j < last; ++j) {
            dim = ArrayHelper.readElement(ArrayAccessor.ofGeneric(), dim, indices[j]);
        }

        int i = indices[indices.length - 1];

        dim = ArrayHelper.readElement(this.getAccessor(), dim, i);

        return dim;
    }

    /**
     * The varargs write that MultiDimArray inherits. It applies the same null-to-default and
     * widening checks as the one-dimensional write, walks to the innermost array, and writes
     * there: for {1, 2} on int[2][3] it reads row 1 and stores into its slot 2.
     */
    protected void setElement(Object item, int... indices) {
        Class arrayClazz = getDimensions().elementClass;

        if (item == null && arrayClazz.isPrimitive()) {
            item = TypeConverter.defaultValue(arrayClazz);
        }

        if (item != null && !TypeSupport.isAssignable(item.getClass(), arrayClazz) && (arrayClazz.isPrimitive() || TypeSupport.getWidenTarget(arrayClazz) != null)) {
            throw new ArgumentException("Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }
        Object dim = getArray();
        int last = indices.length - 1;

        for (int j = 0; j < last; ++j) {
            dim = ArrayHelper.readElement(ArrayAccessor.ofGeneric(), dim, indices[j]);
        }
        // Index errors stay ArgumentOutOfRangeException; any other write failure becomes
        // ArrayTypeMismatchException.
        try {
            ArrayHelper.writeElement(this.getAccessor(), dim, indices[last], item);
        } catch (ArgumentOutOfRangeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new ArrayTypeMismatchException("Cannot save value in this array");
        }
    }

    /**
     * Checks only the number of indices, not their ranges; an index outside its dimension surfaces
     * from readElement as IndexOutOfRangeException.
     */
    public Object getValue(int... indices) {
        if (indices == null) {
            throw new ArgumentNullException("indices");
        }

        if (this.getRank() != indices.length) {
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }

        return getElement(indices);
    }

    /**
     * As with getValue, ranges are not checked here; a bad last index surfaces from writeElement
     * as ArgumentOutOfRangeException.
     */
    public void setValue(Object item, int... indices) {
        if (indices == null) {
            throw new ArgumentNullException("indices");
        }

        if (this.getRank() != indices.length) {
            throw new ArgumentException("The number of dimensions in the current Array is not equal to the number of elements in indices");
        }

        setElement(item, indices);
    }

    public int getRank() {
        return this.getDimensions().rank;
    }

    /**
     * Validates dim and then returns 0 for every valid dimension, so all lower-bound arithmetic
     * elsewhere reduces to zero-based indexing.
     */
    public int getLowerBound(int dim) {
        if (dim < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dim >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return 0;
    }

    /**
     * Allocates a one-dimensional array with Array.newInstance and walks every cell, asking the
     * factory for a value only where the cell reads back as null, so each empty slot gets its own
     * factory result.
     */
    public static <T> ArrayHelper create(Class<T> elementClass, int length, ValueFactory<T> factory) {
        ArrayHelper result = wrap(Array.newInstance(elementClass, length));

        SettableEnumerator enumerator = result.createEnumerator(0, length);
        while (enumerator.hasNext()) {
            if (enumerator.next() == null) {
                enumerator.set(factory.create());
            }
        }

        return result;
    }

    /**
     * The fixed-arity overloads just package their lengths for the varargs form.
     */
    public static ArrayHelper newArray(ReflectedType elementType, int length) {
        return newArray(elementType, new int[]{length});
    }

    public static ArrayHelper newArray(ReflectedType elementType, int length1, int length2) {
        return newArray(elementType, new int[]{length1, length2});
    }

    public static ArrayHelper newArray(ReflectedType elementType, int length1, int length2, int length3) {
        return newArray(elementType, new int[]{length1, length2, length3});
    }

    /**
     * lowerBounds stays null so createArray accepts the call; more than 32 dimensions, a null
     * element type and void are rejected first.
     */
    public static ArrayHelper newArray(ReflectedType elementType, int... lengths) {
        int[] lowerBounds = null;
        if (elementType == null) {
            throw new ArgumentNullException("elementType");
        }
        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        if (lengths.length > 32) {
            throw new TooManyDimensionsException("Array has too many dimensions.");
        }
        if (elementType.isSameType(TypeConverter.getReflectedType(void.class))) {
            throw new NotSupportedException("Array type can not be void");

        }
        return createArray(elementType, lengths, lowerBounds);
    }

    /**
     * Checks every argument before calling createArray: matching counts of lengths and bounds,
     * non-negative lengths, and bound plus length within the int range.
     */
    public static ArrayHelper newArray(ReflectedType elementType, int[] lengths, int[] lowerBounds) {
        if (elementType == null) {
            throw new ArgumentNullException("elementType");
        }
        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        if (lowerBounds == null) {
            throw new ArgumentNullException("lowerBounds");
        }
        if (elementType.isSameType(TypeConverter.getReflectedType(void.class))) {
            throw new NotSupportedException("Array type can not be void");

        }
        if (lengths.length < 1) {
            throw new ArgumentException("Must provide at least one rank.");
        }
        if (lengths.length != lowerBounds.length) {
            throw new ArgumentException("Number of lengths and lowerBounds must match.");
        }
        for (int i = 0; i < lowerBounds.length; ++i) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
            }
            // The sum is done in long so that, for example, bound 10 with length Integer.MAX_VALUE
            // is detected instead of wrapping negative.
            if (((long) lowerBounds[i]) + ((long) lengths[i]) > ((long) Integer.MAX_VALUE)) {
                throw new ArgumentOutOfRangeException("lengths", "Length + bound must not exceed Int32.MaxValue.");
            }

        }

        if (lengths.length > 32) {
            throw new TooManyDimensionsException("Array has too many dimensions.");
        }

        return createArray(elementType, lengths, lowerBounds);
    }

    private static ArrayHelper createArray(ReflectedType elementType, int[] lengths, int[] lowerBounds) {

        if (lowerBounds != null) {
            throw new NotImplementedException("Not implemented yet");
        }
        // Repeats the length checks so both public newArray paths reach allocation with at least
        // one non-negative length and no more than 32 dimensions.
        if (lengths == null) {
            throw new ArgumentNullException("lengths");
        }
        if (lengths.length < 1) {
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        }
        if (lengths.length > 32) {
            throw new TooManyDimensionsException("Array has too many dimensions.");
        }
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0) {
                throw new ArgumentOutOfRangeException("lengths[" + i + ']', "Non-negative number required.");
            }
        }
        // n counts how many array levels the element type itself has: 0 for String, 1 for int[].
        Class clazz = elementType.getRuntimeClass();
        int n = 0;
        Class elemType = clazz.getComponentType();
        while (elemType != null) {
            ++n;
            elemType = elemType.getComponentType();
        }
        Object arr = null;
        // Several lengths use the varargs Array.newInstance, which builds a fully nested
        // rectangular array; a single length uses the plain form.
        if (lengths.length > 1) {
            arr = Array.newInstance(elementType.getRuntimeClass(), lengths);
        } else {
            arr = Array.newInstance(elementType.getRuntimeClass(), lengths[0]);
        }
        // Jagged mode is enabled exactly when the element type is itself an array, so
        // ArrayDimensions stops at depth lengths.length. For element type int[] and length 4 the
        // result is an int[4][] whose null rows are elements, where the non-jagged walk would
        // reject the null first row.
        ArrayHelper result = wrap(arr, lengths.length, n > 0);
        // Replaces null cells with TypeConverter's default for the element class before the
        // wrapper is returned.
        result.fillDefaults();
        return result;
    }

    /**
     * Counts the leading '[' characters of a JVM class name, for example 2 for the name of
     * int[][], which is "[[I".
     */
    private static int countBrackets(String name) {
        int result = 0;
        if (name.charAt(0) == '[') {
            result++;
            while (name.charAt(result) == '[') {
                ++result;
            }
        }
        return result;
    }

    // Replaces array[0] with an array of the new size, keeping as many elements as fit.
    public static <T> void resize(T[][] array, int newSize) {
        // Runs before array[0] is touched, so a negative size leaves the slot unchanged.
        if (newSize < 0) {
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        }

        // With no existing array, a new one of the element type T is allocated through newArray,
        // defaults filled in, and nothing is copied.
        if (array[0] == null) {
            array[0] = (T[]) getArray(newArray(TypeConverter.getReflectedType(array.getClass()
                    .getComponentType().getComponentType()), newSize));
            return;
        }

        int length = array[0].length;
        // Same length keeps the existing array object; callers holding it still see the same
        // instance.
        if (length == newSize) {
            return;
        }

        // Counts array levels in the element type so that arrays of arrays are wrapped in jagged
        // mode, where null rows are allowed.
        int n = 0;
        Class elemType = array[0].getClass().getComponentType();
        while (elemType != null) {
            ++n;
            elemType = elemType.getComponentType();
        }

        // The replacement array is built through newArray, so its cells start at TypeConverter
        // defaults before the old elements are written over them.
        ArrayHelper result = newArray(TypeConverter.getReflectedType(array[0].getClass().getComponentType()), newSize);
        if (length != 0) {
            // Hands tryArrayCopy the first min(newSize, length) elements: shrinking 5 to 3 passes
            // 3, growing 3 to 5 passes 3 and leaves the last two at their defaults.
            tryArrayCopy(wrap(array[0], 1, n > 0), 0, result, 0, MathHelper.min(newSize, length));
        }

        array[0] = (T[]) getArray(result);
    }

    /**
     * The total cell count across all dimensions, narrowed to int; getLongLength returns it
     * unnarrowed.
     */
    public int getLength() {
        return (int) this.getDimensions().totalLength;
    }

    public long getLongLength() {
        return this.getDimensions().totalLength;
    }

    /**
     * Checks rank and bounds up front so that failures report which rule was broken before any
     * read happens.
     */
    public Object getValue(int i) {
        if (this.getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        } else {
            return getElement(i);
        }
    }

    /**
     * Each index is checked against its own dimension, so the message names the first index out of
     * range.
     */
    public Object getValue(int i, int i2) {
        if (this.getRank() != 2) {
            throw new ArgumentException("The current Array does not have exactly two dimensions.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i2 < this.getLowerBound(1)) || (i2 > this.getUpperBound(1))) {
            throw new IndexOutOfRangeException("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else {
            return getElement(new int[]{i, i2});
        }
    }

    public Object getValue(int i, int i2, int i3) {
        if (this.getRank() != 3) {
            throw new ArgumentException("The current Array does not have exactly three dimensions.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i2 < this.getLowerBound(1)) || (i2 > this.getUpperBound(1))) {
            throw new IndexOutOfRangeException("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i3 < this.getLowerBound(2)) || (i3 > this.getUpperBound(2))) {
            throw new IndexOutOfRangeException("Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else {
            return getElement(new int[]{i, i2, i3});
        }
    }

    /**
     * The long forms accept 0 to Integer.MAX_VALUE and reject anything else with
     * ArgumentOutOfRangeException before narrowing, so a negative index never reaches the int
     * bounds check.
     */
    public Object getValue(long l) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            return getValue((int) l);
        } else {
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    public Object getValue(long l, long l2) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            if ((l2 >= 0L) && (l2 <= ((long) Integer.MAX_VALUE))) {
                return getValue((int) l, (int) l2);
            } else {
                throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
            }
        } else {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    public Object getValue(long l, long l2, long l3) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            if ((l2 >= 0L) && (l2 <= ((long) Integer.MAX_VALUE))) {
                if ((l3 >= 0L) && (l3 <= ((long) Integer.MAX_VALUE))) {
                    return getValue((int) l, (int) l2, (int) l3);
                } else {
                    throw new ArgumentOutOfRangeException("index3", "Value must be >= 0 and <= Int32.MaxValue.");
                }
            } else {
                throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
            }
        } else {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    /**
     * Subtracting the lower bound turns the index into a zero-based offset; with the lower bound
     * at 0 this leaves it unchanged.
     */
    public void setValue(Object obj, int i) {
        if (this.getRank() != 1) {
            throw new ArgumentException("Array was not a one-dimensional array.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
        } else {
            setElement(obj, i - this.getLowerBound(0));
        }
    }

    /**
     * Checks every index against its dimension before writing, matching the getValue overload of
     * the same arity.
     */
    public void setValue(Object obj, int i, int i2) {
        if (this.getRank() != 2) {
            throw new ArgumentException("The current Array does not have exactly two dimensions.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i2 < this.getLowerBound(1)) || (i2 > this.getUpperBound(1))) {
            throw new IndexOutOfRangeException("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else {
            setElement(obj, new int[]{i, i2});
        }
    }

    public void setValue(Object obj, int i, int i2, int i3) {
        if (this.getRank() != 3) {
            throw new ArgumentException("The current Array does not have exactly three dimensions.");
        } else if ((i < this.getLowerBound(0)) || (i > this.getUpperBound(0))) {
            throw new IndexOutOfRangeException("Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i2 < this.getLowerBound(1)) || (i2 > this.getUpperBound(1))) {
            throw new IndexOutOfRangeException("Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else if ((i3 < this.getLowerBound(2)) || (i3 > this.getUpperBound(2))) {
            throw new IndexOutOfRangeException("Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else {
            setElement(obj, new int[]{i, i2, i3});
        }
    }

    public void setValue(Object obj, long l) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            setValue(obj, (int) l);
        } else {
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    /**
     * After narrowing, these pass an explicit int array and so reach the varargs setValue, which
     * checks only the index count; an out-of-range index therefore fails in the write rather than
     * in a per-dimension check.
     */
    public void setValue(Object obj, long l, long l2) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            if ((l2 >= 0L) && (l2 <= ((long) Integer.MAX_VALUE))) {
                setValue(obj, new int[]{(int) l, (int) l2});
            } else {
                throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
            }
        } else {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    public void setValue(Object obj, long l, long l2, long l3) {
        if ((l >= 0L) && (l <= ((long) Integer.MAX_VALUE))) {
            if ((l2 >= 0L) && (l2 <= ((long) Integer.MAX_VALUE))) {
                if ((l3 >= 0L) && (l3 <= ((long) Integer.MAX_VALUE))) {
                    setValue(obj, new int[]{(int) l, (int) l2, (int) l3});
                } else {
                    throw new ArgumentOutOfRangeException("index3", "Value must be >= 0 and <= Int32.MaxValue.");
                }
            } else {
                throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
            }
        } else {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
    }

    /**
     * Comes from the bounds measured at wrap time; a dimension that is empty, or lies behind an
     * empty one, reports -1.
     */
    public int getUpperBound(int dim) {
        if (dim < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dim >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return this.getDimensions().maxIndices[dim];
    }

    /**
     * One more than the recorded upper bound, so an empty dimension reports 0.
     */
    public int getLength(int dim) {
        if (dim < 0) {
            throw new IndexOutOfRangeException("dimension is less than zero");
        }
        if (dim >= this.getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }

        return this.getDimensions().maxIndices[dim] + 1;
    }

    /**
     * Sorts the whole array with the default comparer, chosen inside the five-argument sort.
     */
    public static void sort(ArrayHelper array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        sort(array, null, array.getLowerBound(0), array.getLength(), null);
    }

    /**
     * The wrapper is used only for its lower bound, which is 0.
     */
    public static <T> void sort(T[] array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        sort(array, wrap(array).getLowerBound(0), array.length, null);
    }

    public static <T> void sort(T[] array, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        sort(array, 0, array.length, comparer);
    }

    /**
     * Both arguments are null-checked here because the adapter would otherwise defer a null
     * comparison until the first compare.
     */
    public static <T> void sort(T[] array, Comparison<T> comparison) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (comparison == null) {
            throw new ArgumentNullException("comparison");
        }

        sort(array, new ComparisonAdapter<T>(comparison));
    }

    /**
     * items is reordered in step with keys; a null items sorts keys alone.
     */
    public static void sort(ArrayHelper keys, ArrayHelper items) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }
        sort(keys, items, keys.getLowerBound(0), keys.getLength(), (Comparator) null);
    }

    public static void sort(ArrayHelper array, Comparator comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        sort(array, null, array.getLowerBound(0), array.getLength(), comparer);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        sort(keys, items, 0, keys.length, (Comparator) null);
    }

    public static <T> void sort(T[] keys, int index, int length) {
        sort(keys, index, length, null);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, Comparator<TKey> comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        sort(keys, items, 0, keys.length, comparer);
    }

    public static void sort(ArrayHelper keys, ArrayHelper items, Comparator comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        sort(keys, items, keys.getLowerBound(0), keys.getLength(), comparer);
    }

    public static void sort(ArrayHelper array, int index, int length) {
        sort(array, null, index, length, null);
    }

    public static void sort(ArrayHelper array, int index, int length, Comparator comparer) {
        sort(array, null, index, length, comparer);
    }

    /**
     * Validates the range, then does nothing for fewer than two elements. Both branches reach the
     * keys-and-items sort with items null, which runs quickSort; the first branch just makes the
     * default comparer explicit.
     */
    public static <T> void sort(T[] array, int index, int length, Comparator<T> comparer) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (index < 0 || length < 0) {
            // The reported parameter name is length when length is negative, otherwise index.
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        // Rejects ranges that run past the end: length 5, index 3 and length 3 leave only 2
        // elements.
        if (array.length - index < length) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            if (comparer == null || comparer == Comparer2.getDefault()) {
                sort(array, null, index, length, Comparer2.getDefault());
            } else {
                sort(array, null, index, length, comparer);
            }
        }
    }

    public static void sort(ArrayHelper keys, ArrayHelper items, int index, int length) {
        sort(keys, items, index, length, null);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length) {
        sort(keys, items, index, length, null);
    }

    /**
     * Keys and items are checked against the same range, items only when present; a null comparer
     * becomes Comparer2.getDefault(). The range is passed to quickSort with an inclusive upper
     * end.
     */
    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length, Comparator<TKey> comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }
        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        if (keys.length - index < length || (items != null && (index > items.length - length))) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (comparer == null) {
            comparer = Comparer2.getDefault();
        }

        if (length > 1) {
            if (comparer == null || comparer == Comparer2.getDefault()) {
                quickSort(keys, items, index, index + length - 1, Comparer2.getDefault());
            } else {
                quickSort(keys, items, index, index + length - 1, comparer);
            }
        }
    }

    /**
     * Partitions around the key at the middle position, taken as a value so swaps do not move the
     * pivot, scanning i up past smaller keys and j down past larger ones and swapping items
     * alongside keys. It then recurses on both halves. For keys [3, 1, 2] the pivot is 1, keys 0
     * and 1 swap to give [1, 3, 2], and the right half 1..2 then sorts to [1, 2, 3].
     */
    private static <TKey, TValue> void quickSort(TKey[] keys, TValue[] items, int lo, int hi, Comparator<TKey> comparer) {
        int i = lo;
        int j = hi;
        TKey middle = keys[(i + j) / 2];

        while (true) {
            while (comparer.compare(keys[i], middle) < 0) {
                ++i;
            }
            while (comparer.compare(keys[j], middle) > 0) {
                --j;
            }
            if (i <= j) {
                TKey temp = keys[i];
                keys[i] = keys[j];
                keys[j] = temp;

                if (items != null) {
                    TValue temp2 = items[i];
                    items[i] = items[j];
                    items[j] = temp2;
                }

                ++i;
                --j;
            }
            // Ends the partition once the scans meet or cross; j and i then bound the left and
            // right parts still to sort.
            if (i >= j) {
                break;
            }
        }

        if (lo < j) {
            quickSort(keys, items, lo, j, comparer);
        }

        if (i < hi) {
            quickSort(keys, items, i, hi, comparer);
        }
    }

    /**
     * Works on wrappers with offsets measured from the lower bound. Keys and items must both be
     * one-dimensional and share a lower bound, and a null comparer becomes Comparer2.getDefault().
     */
    public static void sort(ArrayHelper keys, ArrayHelper items, int index, int length, Comparator comparer) {
        if (keys == null) {
            throw new ArgumentNullException("keys");
        }

        if (keys.getRank() != 1 || (items != null && items.getRank() != 1)) {
            throw new RankException("Only single dimension arrays are supported");
        }
        if (items != null && keys.getLowerBound(0) != items.getLowerBound(0)) {
            throw new ArgumentException("Lower bounds must match");
        }

        if (index < keys.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }

        // The range must fit in keys and, when present, in items; checking both up front stops the
        // sort from failing halfway through a parallel array.
        if ((keys.getLength() - (index - keys.getLowerBound(0))) < length || (items != null && ((index - items.getLowerBound(0)) > items.getLength() - length))) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        if (length > 1) {
            Object keysArr = ArrayHelper.getArray(keys);
            Object itemsArr = items != null ? ArrayHelper.getArray(items) : null;

            Object[] objKeysArr = null;
            Object[] objItemsArr = null;
            // Reference-element arrays such as String[] are instances of Object[] and are sorted
            // directly on the raw arrays; primitive arrays, or keys with primitive items, go
            // through getValue and setValue.
            if (keysArr instanceof Object[]) {
                objKeysArr = (Object[]) keysArr;

                if (itemsArr instanceof Object[]) {
                    objItemsArr = (Object[]) itemsArr;
                }
            }

            if (comparer == null) {
                comparer = Comparer2.getDefault();
            }

            if (objKeysArr != null && (items == null || objItemsArr != null)) {
                sortRange(objKeysArr, objItemsArr, comparer, index, index + length - 1);
            } else {
                sortRange(keys, items, comparer, index, index + length - 1);
            }
        }
    }

    /**
     * Shifting the distance rather than adding the ends keeps the midpoint within int range for
     * large indices.
     */
    private static int midpoint(int left, int right) {
        return left + ((right - left) >> 1);
    }

    /**
     * Puts keys a and b in order, moving the matching items too; sortRange calls it three times as
     * a median-of-three. Index errors are reported as ArgumentOutOfRangeException and CssException
     * from the comparer as InvalidOperationException.
     */
    private static void swapIfGreater(Object[] keys, Object[] items, Comparator comparer, int a, int b) {
        try {
            if (a != b && comparer.compare(keys[a], keys[b]) > 0) {
                Object key = keys[a];
                keys[a] = keys[b];
                keys[b] = key;

                if (items != null) {
                    Object item = items[a];
                    items[a] = items[b];
                    items[b] = item;
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
        } catch (CssException e) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * The wrapper form reads through getValue, so every access is bounds-checked, and writes
     * through setValue.
     */
    private static void swapIfGreater(ArrayHelper keys, ArrayHelper items, Comparator comparer, int a, int b) {
        try {
            if (a != b && comparer.compare(keys.getValue(a), keys.getValue(b)) > 0) {
                Object key = keys.getValue(a);
                keys.setValue(keys.getValue(b), a);
                keys.setValue(key, b);

                if (items != null) {
                    Object item = items.getValue(a);
                    items.setValue(items.getValue(b), a);
                    items.setValue(item, b);
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
        } catch (CssException e) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
        }
    }

    /**
     * Quicksort with a median-of-three pivot. After the three swaps keys[left] <= keys[middle] <=
     * keys[right], and the pivot value is read from the middle. Each round recurses into the
     * smaller side and loops on the larger one, so the recursion depth stays around log2 of the
     * range length.
     */
    private static void sortRange(Object[] keys, Object[] items, Comparator comparer, int left, int right) {
        int i, j;
        Object key;
        do {
            i = left;
            j = right;

            int middle = midpoint(i, j);
            swapIfGreater(keys, items, comparer, i, middle);
            swapIfGreater(keys, items, comparer, i, j);
            swapIfGreater(keys, items, comparer, middle, j);

            key = keys[middle];
            // For [3, 1, 2] the median step gives [1, 2, 3] and pivot 2; i stops at 1, j stops at
            // 1, nothing is swapped, and the sides 0..0 and 2..2 need no further work.
            do {
                try {
                    while (comparer.compare(keys[i], key) < 0) {
                        ++i;
                    }
                    while (comparer.compare(key, keys[j]) < 0) {
                        --j;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch (CssException e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                // Crossed scans mean the partition is complete; no swap is needed.
                if (i > j) {
                    break;
                }

                if (i < j) {
                    Object cKey = keys[i];
                    keys[i] = keys[j];
                    keys[j] = cKey;

                    if (items != null) {
                        Object item = items[i];
                        items[i] = items[j];
                        items[j] = item;
                    }
                }

                // Both scan positions move past the pair just handled; the loop continues while
                // they have not crossed.
                ++i;
            } while (--j >= i);

            // Compares the sizes of the two sides so that the smaller one gets the recursive call
            // and the larger one becomes the next round of this loop.
            if (j - left <= right - i) {
                if (left < j) {
                    sortRange(keys, items, comparer, left, j);
                }

                left = i;
            } else {
                if (i < right) {
                    sortRange(keys, items, comparer, i, right);
                }

                right = j;
            }
        } while (left < right);
    }

    /**
     * Same algorithm as the Object[] version, but every read and write goes through getValue and
     * setValue so it also works on primitive arrays.
     */
    private static <T> void sortRange(ArrayHelper keys, ArrayHelper items, Comparator comparer, int left, int right) {
        int i, j;
        Object key;
        do {
            i = left;
            j = right;

            int middle = midpoint(i, j);
            swapIfGreater(keys, items, comparer, i, middle);
            swapIfGreater(keys, items, comparer, i, j);
            swapIfGreater(keys, items, comparer, middle, j);

            key = keys.getValue(middle);
            do {
                try {
                    while (comparer.compare(keys.getValue(i), key) < 0) {
                        ++i;
                    }
                    while (comparer.compare(key, keys.getValue(j)) < 0) {
                        --j;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException("index is outside the range of valid indexes during the sorting operation", e);
                } catch (CssException e) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation", e);
                }

                if (i > j) {
                    break;
                }

                if (i < j) {
                    Object item;

                    item = keys.getValue(i);
                    keys.setValue(keys.getValue(j), i);
                    keys.setValue(item, j);

                    if (items != null) {
                        item = items.getValue(i);
                        items.setValue(items.getValue(j), i);
                        items.setValue(item, j);
                    }
                }

                // The guards keep i and j from wrapping around at the int limits as they move past
                // the pair just handled.
                if (i != Integer.MAX_VALUE) {
                    ++i;
                }
                if (j != Integer.MIN_VALUE) {
                    --j;
                }
            } while (i <= j);

            if (j - left <= right - i) {
                if (left < j) {
                    sortRange(keys, items, comparer, left, j);
                }

                left = i;
            } else {
                if (i < right) {
                    sortRange(keys, items, comparer, i, right);
                }

                right = j;
            }
        } while (left < right);
    }

    /**
     * Fills every null cell with TypeConverter's default for the element class; when that default
     * is null nothing is done. Cells that already hold a value are left alone.
     */
    public void fillDefaults() {
        SettableEnumerator enumerator = createEnumerator(0, this.getLength());
        Class elementType = this.getDimensions().elementClass;
        Object defaultValue = TypeConverter.defaultValue(elementType);
        if (defaultValue != null) {
            // The first cell uses the default computed above; each later cell gets a fresh
            // TypeConverter.defaultValue call rather than reusing that one object.
            if (enumerator.hasNext() && (enumerator.next() == null)) {
                enumerator.set(defaultValue);
            }

            while (enumerator.hasNext()) {
                Object newDefaultValue = TypeConverter.defaultValue(elementType);
                if (enumerator.next() == null) {
                    enumerator.set(newDefaultValue);
                }
            }
        }
    }

    /**
     * The array can never change size, but it is not read-only: set_Item and setValue write to it.
     */
    public boolean isFixedSize() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    /**
     * The index is checked against the total length before the rank, so a bad index on a
     * multi-dimensional array reports ArgumentOutOfRangeException rather than the rank error.
     */
    public Object get_Item(int index) {
        if (index >= this.getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        return getElement(index);
    }

    /**
     * Same check order as get_Item; the write goes through the rank-1 setElement with its null and
     * widening rules.
     */
    public void set_Item(int index, Object value) {
        if (index >= this.getLength() || index < 0) {
            throw new ArgumentOutOfRangeException("index");
        }

        if (getRank() > 1) {
            throw new ArgumentException("Only single dimension arrays are supported.");
        }

        setElement(value, index);
    }

    public int addItem(Object item) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    public void removeItem(Object item) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    public void insertItem(int index, Object item) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    public void removeAt(int index) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Covers every cell, since the static clear works on flat offsets over the total length.
     */
    public void clear() {
        clear(this, this.getLowerBound(0), this.getLength());
    }

    /**
     * Linear scan with ObjectHelper.areEqual; multi-dimensional arrays are refused.
     */
    public boolean contains(Object item) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        int length = this.getLength();

        for (int i = 0; i < length; ++i) {
            if (ObjectHelper.areEqual(getElement(i), item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the position plus the lower bound, or the lower bound minus one, which is -1, when
     * nothing matches.
     */
    public int indexOf(Object item) {
        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        int length = this.getLength();
        for (int i = 0; i < length; ++i) {
            if (ObjectHelper.areEqual(getElement(i), item)) {
                return i + this.getLowerBound(0);
            }
        }

        return this.getLowerBound(0) - 1;
    }

    public int size() {
        return this.getLength();
    }

    public boolean isSynchronized() {
        return false;
    }

    public Object getSyncRoot() {
        return this;
    }

    /**
     * Each call returns a new enumerator over all cells; call hasNext() before every next().
     */
    public CellIterator iterator() {
        return createEnumerator(0, getLength());
    }

    /**
     * Builds an array of the same element type and length with newArray and fills it through
     * copyTo. For BaseObject element types copyChecked clones each non-null element with Clone();
     * for other types only the references or primitive values are copied.
     */
    public Object deepClone() {
        if (this.getRank() > 1) {
            throw new NotImplementedException();
        }

        ArrayHelper.ArrayDimensions dimensions = this.getDimensions();
        ArrayHelper result = newArray(TypeConverter.getReflectedType(dimensions.elementClass), (int) dimensions.totalLength);
        copyTo(result, 0);

        return result;
    }

    /**
     * Resets a flat range to TypeConverter's default for the element class, using an enumerator so
     * multi-dimensional arrays are handled cell by cell. With length 5, index 3 and length 3 the
     * offset 3 exceeds 5 - 3 = 2 and the call throws.
     */
    public static void clear(ArrayHelper array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (length < 0) {
            throw new IndexOutOfRangeException("Non-negative number required.");
        }

        int lower = array.getLowerBound(0);

        if (index < lower) {
            throw new IndexOutOfRangeException("index < lower bound");
        }

        int offset = index - lower;

        if (offset > array.getLength() - length) {
            throw new IndexOutOfRangeException("index + length > size");
        }

        SettableEnumerator enumerator = array.createEnumerator(offset, length);
        Class elementClass = array.getDimensions().elementClass;

        while (enumerator.hasNext()) {
            enumerator.set(TypeConverter.defaultValue(elementClass));
        }
    }

    /**
     * Delegates straight to copyChecked, so all argument checks live there.
     */
    public static void copy(ArrayHelper sourceArray, int sourceIndex, ArrayHelper destinationArray, int destinationIndex, int length) {
        copyChecked(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Copies from the start of both arrays.
     */
    public static void copy(ArrayHelper sourceArray, ArrayHelper destinationArray, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }

        copyChecked(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0), length);
    }

    /**
     * Copies length cells between flat offsets. It validates nulls, negative values, room in both
     * arrays and equal rank, then tries System.arraycopy for one-dimensional arrays whose element
     * type is not BaseObject. Otherwise it copies element by element, cloning BaseObject elements.
     */
    public static void copyChecked(ArrayHelper sourceArray, int sourceIndex, ArrayHelper destinationArray, int destinationIndex, int length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }
        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }
        if (sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException("length");
        }
        if (destinationIndex > destinationArray.getLength() - length) {
            String str = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(str, StringHelper.ARGUMENT_NAME);
        }

        // Rank equality is checked after the lengths, so a rank mismatch with a bad range reports
        // the range error.
        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }

        Class sourceElementClass = sourceArray.getDimensions().elementClass;
        Class destinationElementClass = destinationArray.getDimensions().elementClass;


        boolean isBaseObjectElementType = BaseObject.class.isAssignableFrom(sourceElementClass);

        if (!isBaseObjectElementType && sourceArray.getRank() == 1) {
            // do arraycopy only for simple arrays (having only one dimension)
            if (tryArrayCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
                return;
            }
        }

        // When both ends are the same array and the ranges overlap, the source is first copied
        // into a temporary array. Copying offsets 0..3 onto 2..5 directly would overwrite cell 2
        // before it is read. Cloning happens only in the first step, so each element is cloned
        // once.
        if (ObjectHelper.isSameReferenceType(getArray(sourceArray), getArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            ArrayHelper sourceCopy = newArray(TypeConverter.getReflectedType(sourceElementClass), length);
            copyElements(sourceArray, sourceIndex, sourceCopy, 0, length, isBaseObjectElementType);
            copyElements(sourceCopy, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, isBaseObjectElementType);
        }
    }

    /**
     * Same checks and copy strategy as copyChecked, except that the temporary array for
     * overlapping copies is built with create and the factory instead of newArray.
     */
    public static <T> void copy(ArrayHelper sourceArray, int sourceIndex, ArrayHelper destinationArray, int destinationIndex, int length, ArrayHelper.ValueFactory<T> factory) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        if (length < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        }
        if (sourceIndex < 0) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        }
        if (destinationIndex < 0) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        }
        if (sourceIndex > sourceArray.getLength() - length) {
            throw new ArgumentException("length");
        }
        if (destinationIndex > destinationArray.getLength() - length) {
            String str = StringHelper.concat(new String[]{"Destination array was not long enough. Check ", "destIndex and length, and the array's lower bounds"});
            throw new ArgumentException(str, StringHelper.ARGUMENT_NAME);
        }

        if (sourceArray.getRank() != destinationArray.getRank()) {
            throw new RankException("Arrays must be of same size.");
        }

        Class sourceElementClass = sourceArray.getDimensions().elementClass;
        Class destinationElementClass = destinationArray.getDimensions().elementClass;

        boolean isBaseObjectElementType = BaseObject.class.isAssignableFrom(sourceElementClass);

        if (!isBaseObjectElementType && sourceArray.getRank() == 1) {
            // do arraycopy only for simple arrays (having only one dimension)
            if (tryArrayCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
                return;
            }
        }

        if (ObjectHelper.isSameReferenceType(getArray(sourceArray), getArray(destinationArray)) && overlaps(sourceIndex, destinationIndex, length)) {
            ArrayHelper sourceCopy = ArrayHelper.create(TypeConverter.getReflectedType(sourceElementClass).getRuntimeClass(), length, factory);
            copyElements(sourceArray, sourceIndex, sourceCopy, 0, length, isBaseObjectElementType);
            copyElements(sourceCopy, 0, destinationArray, destinationIndex, length, false);
        } else {
            copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length, isBaseObjectElementType);
        }
    }

    /**
     * True only when the ranges intersect and start at different offsets: source 0 to destination
     * 2 with length 4 overlaps, source 0 to destination 4 does not. Equal starts count as no
     * overlap.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return (sourceIndex < destinationIndex && sourceIndex + length > destinationIndex
                || destinationIndex < sourceIndex && destinationIndex + length > sourceIndex);
    }

    /**
     * Uses flat offsets on both sides, so multi-dimensional arrays are mapped row-major. Cells
     * written before a failure stay written. Any failure is reported as ArrayTypeMismatchException
     * when the source element type is Object, otherwise as InvalidCastException naming both
     * element types.
     */
    private static void copyElements(ArrayHelper source, int sourceIndex, ArrayHelper destination, int destinationIndex,
                                     int length, boolean doClone) {
        try {
            if (!doClone) {
                for (int i = 0; i < length; i++) {
                    destination.setElement(source.getElement(sourceIndex + i), destinationIndex + i);
                }
            } else {
                for (int i = 0; i < length; i++) {
                    Object element = source.getElement(sourceIndex + i);
                    destination.setElement(element == null ? null : ((BaseObject) element).Clone(), destinationIndex + i);
                }
            }
        } catch (Exception ex) {
            Class sourceElementType = source.getDimensions().elementClass;
            Class destinationElementType = destination.getDimensions().elementClass;

            if (sourceElementType.equals(Object.class)) {
                throw new ArrayTypeMismatchException();
            }

            ReflectedType srcType = TypeConverter.getReflectedType(sourceElementType);
            ReflectedType dstTtype = TypeConverter.getReflectedType(destinationElementType);
            throw new InvalidCastException(StringHelper.format("sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})", new Object[]{srcType.getFullName(), dstTtype.getFullName()}));
        }
    }


    /**
     * Narrows the long arguments after checking that they fit in an int; a negative index passes
     * here and is rejected by copyChecked.
     */
    public static void copy(ArrayHelper sourceArray, long sourceIndex, ArrayHelper destinationArray, long destinationIndex, long length) {
        if (sourceArray == null) {
            throw new ArgumentNullException("sourceArray");
        }
        if (destinationArray == null) {
            throw new ArgumentNullException("destinationArray");
        }
        if (sourceIndex < ((long) Integer.MIN_VALUE) || sourceIndex > ((long) Integer.MAX_VALUE)) {
            throw new ArgumentOutOfRangeException("sourceIndex", "Must be in the Int32 range.");
        }
        if (destinationIndex < ((long) Integer.MIN_VALUE) || destinationIndex > ((long) Integer.MAX_VALUE)) {
            throw new ArgumentOutOfRangeException("destinationIndex", "Must be in the Int32 range.");
        }
        if (length < 0L || length > ((long) Integer.MAX_VALUE)) {
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyChecked(sourceArray, (int) sourceIndex, destinationArray, (int) destinationIndex, (int) length);
    }

    /**
     * Narrows the length after the range check and copies from the start of both arrays.
     */
    public static void copy(ArrayHelper sourceArray, ArrayHelper destinationArray, long length) {
        if (length < 0L || length > ((long) Integer.MAX_VALUE)) {
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copy(sourceArray, destinationArray, (int) length);
    }

    /**
     * Uses System.arraycopy only when TypeSupport allows a block copy between the two element
     * classes, and reports whether it did so. arraycopy copies overlapping ranges in one array as
     * if through a temporary buffer.
     */
    private static boolean tryArrayCopy(ArrayHelper sourceArray, int sourceIndex, ArrayHelper destinationArray,
                                        int destinationIndex, int length) {
        Class sourceElementType = sourceArray.getDimensions().elementClass;
        Class destinationElementType = destinationArray.getDimensions().elementClass;
        if (TypeSupport.isBlockCopyable(sourceElementType, destinationElementType)) {
            System.arraycopy(getArray(sourceArray), sourceIndex, getArray(destinationArray), destinationIndex, length);
            return true;
        }

        return false;
    }

    /**
     * Copies the whole one-dimensional array into the target starting at index. The room check
     * runs before the target's rank and the sign of index are checked: length 3 into length 5 at
     * index 3 fails because 3 + 3 > 5.
     */
    public void copyTo(ArrayHelper array, int index) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if ((index + getLength(0)) > (array.getLowerBound(0) + array.getLength(0))) {
            throw new ArgumentException(StringHelper.concat(new String[]{"Destination array was not long ", "enough. Check destIndex and length, and the array's ", "lower bounds."}));
        }

        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < 0) {
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        }

        copyChecked(this, this.getLowerBound(0), array, index, this.getLength(0));
    }

    /**
     * Accepts 0 to Integer.MAX_VALUE, then reuses the int overload.
     */
    public void copyTo(ArrayHelper array, long index) {
        if (index < 0L || index > ((long) Integer.MAX_VALUE)) {
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }

        copyTo(array, (int) index);
    }

    /**
     * Searches the whole array from offset 0.
     */
    public static int indexOf(ArrayHelper array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return ArrayHelper.indexOfRange(array, value, 0, array.getLength());
    }

    /**
     * Searches from startIndex to the end.
     */
    public static int indexOf(ArrayHelper array, Object value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return ArrayHelper.indexOfRange(array, value, startIndex, array.getLength() - startIndex);
    }

    /**
     * The range check requires start + count <= length: with length 5, start 3 and count 3 it
     * fails because 2 > 4 - 3, while count 2 passes and scans 3 and 4. The match is returned as an
     * absolute index, and a miss as lower bound minus one.
     */
    public static int indexOfRange(ArrayHelper array, Object value, int start, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if ((count < 0) || ((start < array.getLowerBound(0)) || (start - 1 > (array.getUpperBound(0) - count)))) {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        int cnt = start + count;
        for (int i = start; i < cnt; ++i) {
            if (ObjectHelper.areEqual(array.getElement(i), value)) {
                return i;
            }
        }
        return array.getLowerBound(0) - 1;
    }

    /**
     * The T[] forms compare with EqualityComparer2's default comparer instead of
     * ObjectHelper.areEqual and return -1 on a miss.
     */
    public static <T> int indexOf(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return ArrayHelper.indexOfRange(array, value, 0, wrap(array).getLength());
    }

    public static <T> int indexOf(T[] array, T value, int start) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        return ArrayHelper.indexOfRange(array, value, start, wrap(array).getLength() - start);
    }

    /**
     * Builds a wrapper only to read bounds; the scan then indexes the raw array.
     */
    public static <T> int indexOfRange(T[] array, T value, int start, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if ((count < 0) || ((start < wrap(array).getLowerBound(0)) || (start - 1 > (wrap(array).getUpperBound(0) - count)))) {
            throw new ArgumentOutOfRangeException(count < 0 ? "count" : "startIndex", count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection." : "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        int cnt = start + count;

        EqualityComparer2<T> comparer = new EqualityComparer2.DefaultEqualityComparer<T>();
        for (int i = start; i < cnt; ++i) {
            if (comparer.isEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An empty array returns lower bound minus one at once; otherwise the search starts at the
     * last cell.
     */
    public static int lastIndexOf(ArrayHelper array, Object value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (array.getLength() == 0) {
            return array.getLowerBound(0) - 1;
        }

        return ArrayHelper.lastIndexOf(array, value, array.getLength() - 1);
    }

    /**
     * The count runs from startIndex back to the lower bound, so the whole prefix is searched.
     */
    public static int lastIndexOf(ArrayHelper array, Object value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return ArrayHelper.lastIndexOfRange(array, value, startIndex, startIndex - array.getLowerBound(0) + 1);
    }

    /**
     * Scans backwards over count cells ending at startIndex: startIndex 4 with count 3 checks 4, 3
     * and 2. An empty array returns lower bound minus one before the startIndex check.
     */
    public static int lastIndexOfRange(ArrayHelper array, Object value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }
        int lower = array.getLowerBound(0);
        if (array.getLength() == 0) {
            return lower - 1;
        }
        if (startIndex < lower || startIndex > array.getUpperBound(0)) {
            throw new ArgumentOutOfRangeException("startIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        if (count < 0 || startIndex - count + 1 < lower) {
            throw new ArgumentOutOfRangeException("count", "Count must be positive and count must refer to a location within the string/array/collection.");
        }

        for (int i = startIndex; i >= startIndex - count + 1; i--) {
            if (ObjectHelper.areEqual(array.getElement(i), value)) {
                return i;
            }
        }
        return lower - 1;
    }

    /**
     * Empty arrays return -1 here because the range overload below has no empty shortcut.
     */
    public static <T> int lastIndexOf(T[] array, T value) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (wrap(array).getLength() == 0) {
            return -1;
        }

        return ArrayHelper.lastIndexOf(array, value, wrap(array).getLength() - 1);
    }

    /**
     * count startIndex + 1 covers everything from startIndex back to 0.
     */
    public static <T> int lastIndexOf(T[] array, T value, int startIndex) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        return ArrayHelper.lastIndexOfRange(array, value, startIndex, startIndex + 1);
    }

    /**
     * With no empty-array shortcut, an empty array has upper bound -1, so every startIndex fails
     * the range check.
     */
    public static <T> int lastIndexOfRange(T[] array, T value, int startIndex, int count) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (startIndex < wrap(array).getLowerBound(0) || startIndex > wrap(array).getUpperBound(0)) {
            throw new ArgumentOutOfRangeException("startIndex", "Index was out of range. Must be non-negative and less than the size of the collection.");
        }
        if (count < 0 || startIndex - count + 1 < wrap(array).getLowerBound(0)) {
            throw new ArgumentOutOfRangeException("count", "Count must be positive and count must refer to a location within the string/array/collection.");
        }

        EqualityComparer2<T> comparer = new EqualityComparer2.DefaultEqualityComparer<T>();
        for (int i = startIndex; i >= startIndex - count + 1; i--) {
            if (comparer.isEqual(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps two cells by flat index, hiding whether the array is reference-typed or primitive.
     */
    interface Swapper {

        void swap(int a, int b);
    }

    /**
     * Reference-element arrays get a swapper working on the raw Object[]; all others go through
     * the wrapper's element access.
     */
    static Swapper createSwapper(final ArrayHelper array) {
        Object arr = getArray(array);
        if (arr instanceof Object[]) {
            return new Swapper() {
                public void swap(int a, int b) {
                    array.swapObjectElements(a, b);
                }
            };
        }
        return new Swapper() {
            public void swap(int a, int b) {
                array.swapElementsByAccessor(a, b);
            }
        };
    }

    /**
     * Reached only through createSwapper's Object[] branch, where the cast cannot fail.
     */
    private void swapObjectElements(int a, int b) {
        Object obj = getArray(this);
        Object[] objArray = obj instanceof Object[] ? (Object[]) obj : null;
        Object aObj = objArray[a];
        objArray[a] = objArray[b];
        objArray[b] = aObj;
    }

    /**
     * Reads a through getElement and b through getValue, which checks rank and bounds, then writes
     * both back through setElement.
     */
    private void swapElementsByAccessor(int a, int b) {
        Object aObj = this.getElement(a);
        this.setElement(this.getValue(b), a);
        this.setElement(aObj, b);
    }

    /**
     * Reverses length cells starting at index by swapping from both ends inward. For length 5 from
     * 0 it swaps 0 with 4 and 1 with 3 and leaves 2 in place. Range rule: with length 5, index 3
     * and length 3 fail because 3 > 4 + 1 - 3.
     */
    public static void reverse(ArrayHelper array, int index, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        if (array.getRank() > 1) {
            throw new RankException("Only single dimension arrays are supported.");
        }

        if (index < array.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        }

        if (index > (array.getUpperBound(0) + 1) - length) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }

        int i = index;
        int j = index + length - 1;

        Object arr = getArray(array);
        Object objArray[] = arr instanceof Object[] ? (Object[]) arr : null;

        // Reference arrays are swapped in place on the raw array; other arrays use the swapper,
        // which goes through element access.
        if (objArray != null) {
            while (i < j) {
                Object obj = objArray[i];
                objArray[i++] = objArray[j];
                objArray[j--] = obj;
            }
        } else {
            Swapper swapper = createSwapper(array);
            while (i < j) {
                swapper.swap(i++, j--);
            }
        }

    }

    /**
     * Reverses all of dimension 0 from its lower bound.
     */
    public static void reverse(ArrayHelper array) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        reverse(array, array.getLowerBound(0), array.getLength(0));
    }
}
