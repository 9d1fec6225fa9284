/*
 * Wraps plain Java arrays, whether one-dimensional, rectangular nested or jagged, in BaseArray
 * objects with a .NET-style array API for searching, copying, sorting, predicate lookups, indexed
 * reads and writes, and list or enumerator views. wrapArray picks SingleDimArray for rank 1 and
 * MultiDimArray otherwise. Each builds an ArrayInfo that records rank, element type, per-dimension
 * upper bounds and total length by walking the component types and the first element at each
 * level. Element reads and writes go through an ArrayAccessor chosen for the element type, wrapped
 * by getValueSafe and setValueSafe, which turn Java index and store errors into the compat
 * exception types. The static helpers validate arguments first, then use System.arraycopy or
 * direct Object[] access where they can and fall back to getValueAt and setValueAt otherwise;
 * getLowerBound returns 0 for every valid dimension, so lower-bound-relative indexes and flat
 * offsets coincide throughout.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArrayTypeMismatchException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.IndexOutOfRangeException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.InvalidCastException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.RankException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.TypeLoadException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.accessors.ArrayAccessor;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.adapters.ListAdapter;
import com.belvovio.signature.internal.collections6.CultureComparer;
import com.belvovio.signature.internal.collections6.ICollection2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.collections6.IEnumerable2;
import com.belvovio.signature.internal.collections6.IEnumerator2;
import com.belvovio.signature.internal.collections6.ISynchronized;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.Comparer2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.comparison.EqualityComparer2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.conversions.TypeConversions;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.List;

import java.lang.reflect.Array;
import java.security.InvalidParameterException;
import java.util.Comparator;

/**
 * Every instance wraps one backing Java array, returned by getArray, together with the ArrayInfo
 * computed from it when the wrapper was built; instance methods read and write that array in place
 * rather than copying it.
 */
@SerializableAttribute
public abstract class BaseArray implements DeepCloneable, ICollection2, ISynchronized, IEnumerable2 {
    /**
     * The constructor is private, so only the nested ArrayImpl classes can extend BaseArray.
     */
    private BaseArray() {
    }

    /**
     * Returns the wrapped Java array itself; static helpers use it for identity checks,
     * System.arraycopy and the Object[] fast paths, so writes made through it are visible to the
     * wrapper.
     */
    protected abstract Object getArray();

    /**
     * Shape data fixed at construction: rank, element type, upper bound per dimension and total
     * element count.
     */
    protected abstract ArrayInfo getInfo();

    /**
     * Accessor matched to the innermost element type, used for the last index level; outer levels
     * of nested arrays go through the object accessor instead.
     */
    protected abstract ArrayAccessor getAccessor();

    /**
     * Creates a writable enumerator over the flat range [offset, offset + length); the
     * single-dimension form walks positions directly, the multi-dimension form keeps per-dimension
     * indices in row-major order.
     */
    protected abstract IWritableEnumerator createEnumerator(int offset, int length);

    /**
     * A null array gives null rather than an exception; the one-argument form treats the array as
     * rank 1 and not jagged.
     */
    public static BaseArray wrapArray(Object array) {
        return createArray(array, 1, false);
    }

    public static BaseArray wrapArray(Object array, int rank) {
        return createArray(array, rank, false);
    }

    /**
     * With jagged set, ArrayInfo stops reading component types once it reaches rank levels, so the
     * element type may itself be an array type and inner arrays need not share one length.
     */
    public static BaseArray wrapArray(Object array, int rank, boolean jagged) {
        return createArray(array, rank, jagged);
    }

    /**
     * Rank 0 or below is rejected before any wrapper is built; ArrayInfo then checks that the
     * array really has at least rank array levels.
     */
    private static ArrayImpl createArray(Object array, int rank, boolean jagged) {
        if (array == null)
            return null;
        if (rank < 1)
            throw new ArgumentException("Incorrect dimension of array", "rank");
        switch (rank) {
        case 1:
            return new SingleDimArray(array, jagged);
        default:
            return new MultiDimArray(array, rank, jagged);
        }
    }

    /**
     * Static form of getArray that rejects a null wrapper with ArgumentNullException instead of
     * failing on the call.
     */
    public static Object getArray(BaseArray array) {
        if (array == null)
            throw new ArgumentNullException("array is null");
        return array.getArray();
    }

    /**
     * A null Java array wraps to null, so this returns null instead of throwing.
     */
    public static <T> IGenericList<T> asGenericList(T[] array) {
        BaseArray v = BaseArray.wrapArray(array);
        return v == null ? null : asGenericList(v);
    }

    /**
     * The adapter reads and writes the wrapped array in place; calls that would change the size
     * throw NotSupportedException.
     */
    public static <T> IGenericList<T> asGenericList(BaseArray array) {
        return new GenericListAdapter<T>(array);
    }

    /**
     * Unlike asGenericList, a null array is rejected here because the ListAdapter needs a list to
     * wrap.
     */
    public static <T> ListAdapter<T> toGenericList(T[] array) {
        if (array == null)
            throw new ArgumentNullException("array");
        return new ListAdapter<T>(asGenericList(array));
    }

    /**
     * A null value returns -1 before the rank check, so even a multi-dimensional array does not
     * throw for null. The elements must already be sorted ascending for the culture comparer that
     * binarySearchInternal falls back to when no comparer is passed.
     */
    public static int binarySearch(BaseArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (value == null)
            return -1;
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (array.getCount() == 0)
            return -1;
        // Only the value is checked for Comparable here; a failure comparing an element surfaces
        // as ArgumentException from binarySearchInternal.
        if (!(value instanceof Comparable))
            throw new InvalidOperationException("Failed to compare two elements in the array.");
        return binarySearchInternal(array, array.getLowerBound(0), array.getLength(0), value, null);
    }

    /**
     * A null value is allowed here and goes to the comparer, or to the culture comparer when
     * comparer is null.
     */
    public static int binarySearch(BaseArray array, Object value, Comparator comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (array.getCount() == 0)
            return -1;
        if (comparer == null && value != null && !(value instanceof Comparable))
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        return binarySearchInternal(array, array.getLowerBound(0), array.getLength(0), value, comparer);
    }

    /**
     * The range must lie inside the array: index at or above the lower bound and index + length at
     * most lowerBound + length of dimension 0.
     */
    public static int binarySearch(BaseArray array, int index, int length, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        // For a 5-element array, index 2 with length 4 gives 2 > 0 + 5 - 4 = 1, so the range is
        // rejected even though index itself is valid.
        if (index > array.getLowerBound(0) + array.getLength(0) - length)
            throw new ArgumentException("index and length do not specify a valid range in array.");
        if (array.getCount() == 0)
            return -1;
        if (value != null && !(value instanceof Comparable))
            throw new ArgumentException("value does not support IComparable");
        return binarySearchInternal(array, index, length, value, null);
    }

    public static int binarySearch(BaseArray array, int index, int length, Object value, Comparator comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0))
            throw new ArgumentOutOfRangeException("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (index > array.getLowerBound(0) + array.getLength(0) - length)
            throw new ArgumentException("index and length do not specify a valid range in array.");
        if (array.getCount() == 0)
            return -1;
        if (comparer == null && value != null && !(value instanceof Comparable))
            throw new ArgumentException("comparer is null and value does not support IComparable.");
        return binarySearchInternal(array, index, length, value, comparer);
    }

    /**
     * Binary search over the flat range [index, index + length - 1]. The comparer is called as
     * compare(element, value), so a positive result means the element is greater and the search
     * moves left. When the value is absent the bitwise complement of the insertion point is
     * returned: searching 4 in [1, 3, 5] moves lo to 2 (3 < 4), then hi to 1 (5 > 4), and returns
     * ~2, which is -3. Any exception from the comparer is rethrown as ArgumentException.
     */
    static int binarySearchInternal(BaseArray array, int index, int length, Object value, Comparator comparer) {
        if (comparer == null)
            comparer = CultureComparer.currentCulture;
        int lo = index, hi = index + length - 1;
        int ret = 0;
        while (lo <= hi) {
            // Written as lo + (hi - lo) / 2 so that a large lo + hi cannot overflow int.
            int m = lo + (hi - lo) / 2;
            Object mval = array.getValueAt(m);
            try {
                ret = comparer.compare(mval, value);
            } catch (Exception e) {
                throw new ArgumentException("value is not of the same type", e);
            }
            if (ret == 0)
                return m;
            if (ret > 0)
                hi = m - 1;
            else
                lo = m + 1;
        }
        // Always negative for a miss, so callers can tell a hit from a miss by sign and recover
        // the insertion point with ~result.
        return ~lo;
    }

    /**
     * Searches the whole array; without a comparer the order must match Comparer2's default
     * ordering.
     */
    public static <T> int binarySearch(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");
        return binarySearch(array, 0, array.length, value, null);
    }

    public static <T> int binarySearch(T[] array, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        return binarySearch(array, 0, array.length, value, comparer);
    }

    public static <T> int binarySearch(T[] array, int index, int length, T value) {
        return binarySearch(array, index, length, value, null);
    }

    /**
     * Same search as binarySearchInternal but with the arguments the other way round,
     * compare(value, element), so a negative result means the value is smaller and hi moves left.
     * The bounds checks use zero-based Java indexes. Only exceptions of the compat Exception type
     * are wrapped in InvalidOperationException; other exceptions from the comparer propagate
     * unchanged.
     */
    public static <T> int binarySearch(T[] array, int index, int length, T value, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        // index > length - count is the overflow-free form of index + count > length: for a
        // 6-element array, index 4 with length 3 gives 4 > 3 and is rejected.
        if (index > array.length - length)
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        if (comparer == null)
            comparer = Comparer2.getDefault();

        int lo = index, hi = index + length - 1;
        int ret = 0;
        try {
            while (lo <= hi) {
                int m = lo + (hi - lo) / 2;
                ret = comparer.compare(value, array[m]);
                if (ret == 0) return m;
                if (ret < 0)
                    hi = m - 1;
                else
                    lo = m + 1;
            }
        } catch (com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Exception e) {
            throw new InvalidOperationException("Comparer threw an exception.", e);
        }
        return ~lo;
    }

    /**
     * index is relative to the lower bound and is turned into a flat offset before an enumerator
     * walks the range, storing the element type's default in each slot. For a 10-element array,
     * index 8 with length 3 gives 8 > 10 - 3 = 7 and throws. The enumerator visits flat positions,
     * so on a multi-dimensional array the range runs in row-major order across rows.
     */
    public static void clearRange(BaseArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (length < 0)
            throw new IndexOutOfRangeException("Non-negative number required.");
        int i = array.getLowerBound(0);
        if (index < i)
            throw new IndexOutOfRangeException("index < lower bound");
        i = index - i;
        if (i > array.getCount() - length)
            throw new IndexOutOfRangeException("index + length > size");
        IWritableEnumerator e = array.createEnumerator(i, length);
        Class<?> elementType = array.getInfo().elementType;
        // hasNext both advances and reports whether a slot remains, so setCurrent writes each
        // position exactly once.
        while (e.hasNext()) {
            // getDefaultValue is asked again for every slot rather than once for the whole range.
            e.setCurrent(TypeHelper.getDefaultValue(elementType));
        }
    }

    /**
     * Only rank-1 arrays can be cloned; the copy has the same element type and length, and copyTo
     * then fills it through copyElements, which clones CloneableBase elements rather than sharing
     * them.
     */
    @Override
    public Object deepClone() {
        if (this.getRank() > 1)
            throw new NotImplementedException();
        ArrayInfo arrayInfo = this.getInfo();
        BaseArray array = newArray(TypeHelper.getType(arrayInfo.elementType), (int)arrayInfo.totalLength);
        this.copyTo(array, 0);
        return array;
    }

    /**
     * Indexes are flat offsets; all checks and the choice of copy strategy happen in copyElements.
     */
    public static void copy(BaseArray sourceArray, int sourceIndex, BaseArray destinationArray, int destinationIndex, int length) {
        copyElements(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
    }

    /**
     * Copies the first length elements of each array, starting at their lower bounds.
     */
    public static void copy(BaseArray sourceArray, BaseArray destinationArray, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        copyElements(sourceArray, sourceArray.getLowerBound(0), destinationArray, destinationArray.getLowerBound(0),
                length);
    }

    /**
     * Validates counts, ranges and rank, then picks one of three strategies: System.arraycopy for
     * rank-1 arrays of directly copyable element types, a copy through a temporary array when
     * source and destination share one backing array with overlapping ranges, or a plain
     * element-by-element copy. CloneableBase elements never take the arraycopy path because each
     * one must be cloned.
     */
    public static void copyElements(BaseArray sourceArray, int sourceIndex, BaseArray destinationArray,
            int destinationIndex, int length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        // sourceIndex > count - length is the overflow-free form of sourceIndex + length > count;
        // with 8 elements, sourceIndex 6 and length 3 gives 6 > 5 and throws.
        if (sourceIndex > sourceArray.getCount() - length)
            throw new ArgumentException("length");
        if (destinationIndex > destinationArray.getCount() - length) {
            throw new ArgumentException(StringFormatter.concat(new String[] { "Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds" }), StringFormatter.empty);
        }
        if (sourceArray.getRank() != destinationArray.getRank())
            throw new RankException("Arrays must be of same size.");
        Class elementType1 = sourceArray.getInfo().elementType;
        Class elementType2 = destinationArray.getInfo().elementType;
        // When the source element type is CloneableBase or a subtype, every copied non-null value
        // is cloned so the destination does not share instances with the source.
        boolean cloneElements = CloneableBase.class.isAssignableFrom(elementType1);
        // tryFastCopy returns false without copying when the element types cannot be copied
        // directly, and the general path below then runs.
        if (!cloneElements && sourceArray.getRank() == 1
                && tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length))
            return;

        // A forward element-by-element copy within one array would read slots it has already
        // overwritten: copying [a, b, c, d] from 0 to 1 with length 3 would give [a, a, a, a].
        // Staging through a temporary array avoids that.
        if (TypeUtils.referenceEquals(getArray(sourceArray), getArray(destinationArray))
                && overlaps(sourceIndex, destinationIndex, length)) {
            BaseArray temp = newArray(TypeHelper.getType(elementType1), length);
            // Cloning happens only in this first pass, so the second pass moves the already cloned
            // values without cloning them again.
            copyInternal(sourceArray, sourceIndex, temp, 0, length, cloneElements);
            copyInternal(temp, 0, destinationArray, destinationIndex, length, false);
        } else
            copyInternal(sourceArray, sourceIndex, destinationArray, destinationIndex, length, cloneElements);
    }
    
    /**
     * Copies the first length elements from index 0 of each array. Passing the same array twice
     * returns at once, since copying a range onto itself from the same start changes nothing.
     * CloneableBase component types are cloned one by one; other types go through
     * System.arraycopy, which checks bounds and element types itself.
     */
    public static <T> void copy(T[] sourceArray, T[] destinationArray, int length) {
        if (sourceArray == destinationArray) return;
        if (CloneableBase.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
            for (int i = 0; i < length; i++) {
                //noinspection unchecked
                destinationArray[i] = (T)((CloneableBase)sourceArray[i]).Clone();
            }
        } else {
            //noinspection SuspiciousSystemArraycopy
            System.arraycopy(sourceArray, 0, destinationArray, 0, length);
        }
    }
    /**
     * For CloneableBase component types each element is cloned; when both arguments are the same
     * array and the ranges overlap, clones are written into a temporary Object[] first and then
     * copied over, so no source slot is read after it has been replaced.
     */
    public static <T> void copy(T[] sourceArray, int sourceIndex, T[] destinationArray, int destinationIndex, int length) {
        if (CloneableBase.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
            Object[] dst = destinationArray;
            int dstPos = destinationIndex;
            if (sourceArray == destinationArray && overlaps(sourceIndex, destinationIndex, length)) {
                dst = new Object[length];
                dstPos = 0;
            }
            for (int i = 0; i < length; i++) {
                dst[dstPos + i] = ((CloneableBase)sourceArray[sourceIndex + i]).Clone();
            }
            // dst differs from destinationArray only when the temporary buffer was used, so this
            // copies the staged clones into place.
            if (dst != destinationArray) {
                System.arraycopy(dst, 0, destinationArray, destinationIndex, length);
            }
        } else {
            System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
        }
    }
    
    /**
     * Works on raw Java arrays of any component type. Primitive arrays go straight to
     * System.arraycopy; CloneableBase arrays are cloned element by element with the same overlap
     * staging as the generic overload; other reference arrays use System.arraycopy. Arguments that
     * are not both arrays raise InvalidParameterException.
     */
    public static void copy(Object sourceArray, int sourceIndex, Object destinationArray, int destinationIndex, int length) {
        if(sourceArray.getClass().isArray() && destinationArray.getClass().isArray()) {
            if(sourceArray.getClass().getComponentType().isPrimitive()) {
                System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
            } else {
                if (CloneableBase.class.isAssignableFrom(sourceArray.getClass().getComponentType())) {
                    // The cast succeeds for any array whose component type is CloneableBase or a
                    // subtype, because Java arrays are covariant.
                    CloneableBase[] src = (CloneableBase[])sourceArray;
                    Object[] dst = (Object[])destinationArray;
                    int dstPos = destinationIndex;
                    if (sourceArray == destinationArray && overlaps(sourceIndex, destinationIndex, length)) {
                        dst = new Object[length];
                        dstPos = 0;
                    }
                    for (int i = 0; i < length; i++) {
                        dst[dstPos + i] = src[sourceIndex + i].Clone();
                    }
                    if (dst != destinationArray) {
                        System.arraycopy(dst, 0, destinationArray, destinationIndex, length);
                    }
                } else {
                    System.arraycopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length);
                }
            }
        }else{
            throw new InvalidParameterException("sourceArray or destinationArray is not array!");
        }
    }

    /**
     * Same validation and strategy as copyElements, except that the temporary array used for
     * overlapping copies within one backing array is created through newArray with elementFactory,
     * so its slots hold factory-made objects before being overwritten.
     */
    public static <T> void copy(BaseArray sourceArray, int sourceIndex, BaseArray destinationArray,
            int destinationIndex, int length, ElementFactory<T> elementFactory) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (length < 0)
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException("sourceIndex", "Non-negative number required.");
        if (destinationIndex < 0)
            throw new ArgumentOutOfRangeException("destinationIndex", "Non-negative number required.");
        if (sourceIndex > sourceArray.getCount() - length)
            throw new ArgumentException("length");
        if (destinationIndex > destinationArray.getCount() - length) {
            throw new ArgumentException(StringFormatter.concat(new String[] { "Destination array was not long enough. Check ",
                    "destIndex and length, and the array's lower bounds" }), StringFormatter.empty);
        }
        if (sourceArray.getRank() != destinationArray.getRank())
            throw new RankException("Arrays must be of same size.");
        Class elementType1 = sourceArray.getInfo().elementType;
        Class elementType2 = destinationArray.getInfo().elementType;
        boolean cloneElements = CloneableBase.class.isAssignableFrom(elementType1);
        // The negation of the fast-path test in copyElements: the general copy runs when elements
        // must be cloned, the rank is not 1, or tryFastCopy declined.
        if (cloneElements || sourceArray.getRank() != 1
                || !tryFastCopy(sourceArray, sourceIndex, destinationArray, destinationIndex, length)) {
            if (TypeUtils.referenceEquals(getArray(sourceArray), getArray(destinationArray))
                    && overlaps(sourceIndex, destinationIndex, length)) {
                BaseArray temp = newArray(TypeHelper.getType(elementType1).getUnderlyingClass(), length, elementFactory);
                copyInternal(sourceArray, sourceIndex, temp, 0, length, cloneElements);
                copyInternal(temp, 0, destinationArray, destinationIndex, length, false);
            } else
                copyInternal(sourceArray, sourceIndex, destinationArray, destinationIndex, length, cloneElements);
        }
    }

    /**
     * True only when the two ranges of length elements share a slot and start at different
     * indexes. Source 2, destination 4, length 3 gives 2 < 4 and 5 > 4, so true; equal starts give
     * false, and length 0 gives false.
     */
    private static boolean overlaps(int sourceIndex, int destinationIndex, int length) {
        return sourceIndex < destinationIndex && sourceIndex + length > destinationIndex || destinationIndex < sourceIndex
                && destinationIndex + length > sourceIndex;
    }

    /**
     * Copies through getValueAt and setValueAt, so it works for any rank and any element type the
     * accessors accept, at the cost of boxing. Any failure is reported as InvalidCastException
     * when the source element type is Object and as ArrayTypeMismatchException naming both element
     * types otherwise; elements written before the failure stay in the destination.
     */
    private static void copyInternal(BaseArray sourceArray, int sourceIndex, BaseArray destinationArray,
            int destinationIndex, int length, boolean cloneElements) {
        try {
            if (!cloneElements)
                for (int i = 0; i < length; i++)
                    destinationArray.setValueAt(sourceArray.getValueAt(sourceIndex + i), destinationIndex + i);
            else
                for (int i = 0; i < length; i++) {
                    Object value = sourceArray.getValueAt(sourceIndex + i);
                    // Null values are copied as null since there is nothing to clone.
                    destinationArray.setValueAt(value == null ? null : ((CloneableBase)value).Clone(),
                            destinationIndex + i);
                }
        } catch (Exception e) {
            Class elementType1 = sourceArray.getInfo().elementType;
            Class elementType2 = destinationArray.getInfo().elementType;
            if (elementType1.equals(Object.class))
                throw new InvalidCastException();
            AbstractType sourceType = TypeHelper.getType(elementType1);
            AbstractType destType = TypeHelper.getType(elementType2);
            throw new ArrayTypeMismatchException(StringFormatter.format(
                    "sourceArray and destinationArray are of incompatible types (Types: source={0};  target={1})",
                    new Object[] { sourceType.getName12(), destType.getName12() }));
        }
    }

    /**
     * Each long argument must fit in int before narrowing; negative indexes that fit pass here and
     * are rejected by copyElements.
     */
    public static void copy(BaseArray sourceArray, long sourceIndex, BaseArray destinationArray, long destinationIndex,
            long length) {
        if (sourceArray == null)
            throw new ArgumentNullException("sourceArray");
        if (destinationArray == null)
            throw new ArgumentNullException("destinationArray");
        if (sourceIndex < Integer.MIN_VALUE || sourceIndex > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("sourceIndex", "Must be in the Int32 range.");
        if (destinationIndex < Integer.MIN_VALUE || destinationIndex > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("destinationIndex", "Must be in the Int32 range.");
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copyElements(sourceArray, (int)sourceIndex, destinationArray, (int)destinationIndex, (int)length);
    }

    /**
     * Only the length is checked here; nulls are rejected by the int overload.
     */
    public static void copy(BaseArray sourceArray, BaseArray destinationArray, long length) {
        if (length < 0 || length > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("length", "Value must be >= 0 and <= Int32.MaxValue.");
        copy(sourceArray, destinationArray, (int)length);
    }

    /**
     * Uses flat indexes directly on the backing arrays, which is why callers use it only on rank-1
     * wrappers. When TypeConversions.canCopyDirectly rejects the pair of element types it returns
     * false without touching either array.
     */
    private static boolean tryFastCopy(BaseArray sourceArray, int sourceIndex, BaseArray destinationArray,
            int destinationIndex, int length) {
        Class elementType1 = sourceArray.getInfo().elementType;
        Class elementType2 = destinationArray.getInfo().elementType;

        if (!TypeConversions.canCopyDirectly(elementType1, elementType2))
            return false;
        System.arraycopy(getArray(sourceArray), sourceIndex, getArray(destinationArray), destinationIndex, length);
        return true;
    }

    /**
     * Copies this whole rank-1 array into array starting at index. The fit check runs before the
     * rank and sign checks: with 4 elements here and 5 in the destination, index 2 gives 2 + 4 > 0
     * + 5 and throws ArgumentException.
     */
    @Override
    public void copyTo(BaseArray array, int index) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index + getLength(0) > array.getLowerBound(0) + array.getLength(0))
            throw new ArgumentException(StringFormatter
                    .concat(new String[] { "Destination array was not long ", "enough. Check destIndex and length, and the array's ",
                            "lower bounds." }));
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index < 0)
            throw new ArgumentOutOfRangeException("index", "Non-negative number required.");
        copyElements(this, getLowerBound(0), array, index, getLength(0));
    }

    /**
     * Range-checks the long index and narrows it to int.
     */
    public void copyTo(BaseArray array, long index) {
        if (index < 0 || index > Integer.MAX_VALUE)
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        copyTo(array, (int)index);
    }

    /**
     * Searches the whole array and returns the lower bound minus one, which is -1, when nothing
     * matches.
     */
    public static int indexOf(BaseArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.getCount());
    }

    /**
     * count is the number of elements from startIndex to the end.
     */
    public static int indexOf(BaseArray array, Object value, int startIndex) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, startIndex, array.getCount() - startIndex);
    }

    /**
     * Linear search with TypeUtils.valueEquals over [startIndex, startIndex + count). The test
     * startIndex - 1 > upperBound - count rejects ranges that run past the end: with 5 elements
     * (upper bound 4), startIndex 3 and count 3 gives 2 > 1 and throws. A miss returns lowerBound
     * - 1, which is -1.
     */
    public static int indexOf(BaseArray array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (count < 0 || startIndex < array.getLowerBound(0) || startIndex - 1 > array.getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(
                    count < 0 ? "count" : "startIndex",
                    count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection."
                            : "Index was out of range. Must be non-negative and less than the size of the collection.");
        int s = startIndex + count;
        for (int i = startIndex; i < s; ++i) {
            if (TypeUtils.valueEquals(array.getValueAt(i), value)) {
                return i;
            }
        }
        return array.getLowerBound(0) - 1;
    }

    public static <T> int indexOf(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, 0, array.length);
    }

    public static <T> int indexOf(T[] array, T value, int startIndex) {
        if (array == null)
            throw new ArgumentNullException("array");
        return indexOf(array, value, startIndex, array.length - startIndex);
    }

    /**
     * Same checks as the BaseArray form, using a wrapper only to read the bounds; equality comes
     * from the default EqualityComparer2, and a miss returns -1.
     */
    @SuppressWarnings("unchecked")
    public static <T> int indexOf(T[] array, T value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (count < 0 || startIndex < wrapArray(array).getLowerBound(0)
                || startIndex - 1 > wrapArray(array).getUpperBound(0) - count)
            throw new ArgumentOutOfRangeException(
                    count < 0 ? "count" : "startIndex",
                    count < 0 ? "Count must be positive and count must refer to a location within the string/array/collection."
                            : "Index was out of range. Must be non-negative and less than the size of the collection.");
        int s = startIndex + count;
        EqualityComparer2<T> cmp = new EqualityComparer2.DefaultEqualityComparer<T>();
        for (int i = startIndex; i < s; i++)
            if (cmp.equalsT(array[i], value))
                return i;
        return -1;
    }

    /**
     * An empty array returns lowerBound - 1 before any rank or range check.
     */
    public static int lastIndexOf(BaseArray array, Object value) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getCount() == 0)
            return array.getLowerBound(0) - 1;
        return lastIndexOf(array, value, array.getCount() - 1);
    }

    /**
     * count is chosen so the search runs from startIndex back to the lower bound.
     */
    public static int lastIndexOf(BaseArray array, Object value, int startIndex) {
        if (array == null)
            throw new ArgumentNullException("array");
        return lastIndexOf(array, value, startIndex, startIndex - array.getLowerBound(0) + 1);
    }

    /**
     * Scans backward from startIndex over count elements, so it finds the match nearest
     * startIndex; with startIndex 4 and count 2 it checks positions 4 and 3. An empty array
     * returns lb - 1 before startIndex is checked, so any startIndex is accepted there.
     */
    public static int lastIndexOf(BaseArray array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        int lb = array.getLowerBound(0);
        if (array.getCount() == 0)
            return lb - 1;
        if (startIndex < lb || startIndex > array.getUpperBound(0))
            throw new ArgumentOutOfRangeException("startIndex",
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        if (count < 0 || startIndex - count + 1 < lb)
            throw new ArgumentOutOfRangeException("count",
                    "Count must be positive and count must refer to a location within the string/array/collection.");
        int s = startIndex - count + 1;
        for (int i = startIndex; i >= s; --i) {
            if (TypeUtils.valueEquals(array.getValueAt(i), value)) {
                return i;
            }
        }
        return lb - 1;
    }

    /**
     * An empty array returns -1 directly, since a startIndex of length - 1 would be out of range.
     */
    public static <T> int lastIndexOf(T[] array, T value) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.length == 0)
            return -1;
        return lastIndexOf(array, value, array.length - 1);
    }

    /**
     * Searches from startIndex back to index 0.
     */
    public static <T> int lastIndexOf(T[] array, T value, int startIndex) {
        if (array == null)
            throw new ArgumentNullException("array");
        return lastIndexOf(array, value, startIndex, startIndex + 1);
    }

    /**
     * Backward scan using the default EqualityComparer2; a wrapper is built only to read the
     * bounds, so startIndex must lie in [0, length - 1].
     */
    @SuppressWarnings("unchecked")
    public static <T> int lastIndexOf(T[] array, T value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (startIndex < wrapArray(array).getLowerBound(0) || startIndex > wrapArray(array).getUpperBound(0))
            throw new ArgumentOutOfRangeException("startIndex",
                    "Index was out of range. Must be non-negative and less than the size of the collection.");
        if (count < 0 || startIndex - count + 1 < wrapArray(array).getLowerBound(0))
            throw new ArgumentOutOfRangeException("count",
                    "Count must be positive and count must refer to a location within the string/array/collection.");
        int s = startIndex - count + 1;
        EqualityComparer2<T> cmp = new EqualityComparer2.DefaultEqualityComparer<T>();
        for (int i = startIndex; i >= s; --i) {
            if (cmp.equalsT(array[i], value))
                return i;
        }
        return -1;
    }

    /**
     * Chooses how swaps are done once per call: Object[] backing arrays are swapped in place, any
     * other backing array goes through getValueAt and setValueAt, boxing primitive elements.
     */
    static IIndexSwapper createSwapper(final BaseArray array) {
    	if (getArray(array) instanceof Object[]) {
    		return new IIndexSwapper() {
    			@Override
    			public void swap(int i, int j) {
    				array.swapElements(i, j);
    			}
    		};
    	} else {
    		return new IIndexSwapper() {
    			@Override
    			public void swap(int i, int j) {
    				array.swapElementsNonObject(i, j);
    			}
    		};
    	}
    }
    
    /**
     * Reached through createSwapper only when the backing array is an Object[], and swaps with
     * plain array reads and writes.
     */
    private void swapElements(int i, int j) {
        Object array = getArray(this);
        Object[] objArray = array instanceof Object[] ? (Object[])array : null;
        Object obj = objArray[i];
        objArray[i] = objArray[j];
        objArray[j] = obj;
    }	

    /**
     * The second element is read through getElementAt, which requires rank 1 and an index within
     * bounds.
     */
    private void swapElementsNonObject(int i, int j) {
        Object obj = getValueAt(i);
        setValueAt(getElementAt(j), i);
        setValueAt(obj, j);
    }    
    
    /**
     * Reverses every element of dimension 0.
     */
    public static void reverse(BaseArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        reverse(array, array.getLowerBound(0), array.getLength(0));
    }

    /**
     * Swaps pairs from both ends towards the middle: index 1 with length 3 swaps positions 1 and 3
     * and leaves 2 in place. index + length must not pass upperBound + 1. Object[] backing arrays
     * are swapped directly; other arrays use a swapper built by createSwapper.
     */
    public static void reverse(BaseArray array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (array.getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        if (index < array.getLowerBound(0) || length < 0)
            throw new ArgumentOutOfRangeException(index < 0 ? "index" : "length", "Non-negative number required.");
        if (index > array.getUpperBound(0) + 1 - length)
            throw new ArgumentException(
                    "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        int i = index, j = index + length - 1;
    	Object array2 = getArray(array);
    	Object[] objArray = array2 instanceof Object[] ? (Object[])array2 : null;
    	if (objArray != null) {
        	//Fast pass
            while (i < j) {
            	Object obj = objArray[i];
            	objArray[i] = objArray[j];
            	objArray[j] = obj;
            	i++;
            	j--;
            }    		
    	} else {
    		IIndexSwapper swapper = createSwapper(array);
        	// 	Slow pass
            while (i < j) {
            	swapper.swap(i, j);
            	i++;
            	j--;
            }    		
    	}
    }

    /**
     * Fills a freshly allocated array with the element type's default value. Primitive arrays are
     * already zeroed by Java, and when getDefaultValue gives null nothing is written because new
     * reference arrays hold nulls. When TypeConversions.getPrimitiveType reports a primitive
     * counterpart, the one default value is stored in every slot; otherwise the first slot gets it
     * and every later slot gets its own getDefaultValue result, so slots do not share the first
     * slot's object.
     */
    private void initializeElements() {
        Class<?> elementType = getInfo().elementType;
        if(elementType.isPrimitive())
            return;
        // The enumerator covers every flat position, so multi-dimensional arrays are filled in
        // row-major order.
        IWritableEnumerator e = createEnumerator(0, getCount());
        Object defValue = TypeHelper.getDefaultValue(elementType);
        if (defValue != null) {
            boolean r = TypeConversions.getPrimitiveType(elementType) != null;
            if (r)
                while (e.hasNext()) {
                    e.setCurrent(defValue);
                }
            else {
                if (e.hasNext())
                    e.setCurrent(defValue);
                while (e.hasNext())
                    e.setCurrent(TypeHelper.getDefaultValue(elementType));
            }
        }
    }

    /**
     * Nothing to release; the wrapper holds only references.
     */
    public void dispose() {
    }

    @Override
    public boolean isFixedSize() {
        return true;
    }

    @Override
    public boolean isReadOnly2() {
        return false;
    }

    /**
     * The index is checked against the total count before the rank, so an out-of-range index on a
     * multi-dimensional array throws ArgumentOutOfRangeException rather than the rank error. index
     * is a flat offset.
     */
    @Override
    public Object get_Item(int index) {
        if (index >= getCount() || index < 0)
            throw new ArgumentOutOfRangeException("index");
        if (getRank() > 1)
            throw new ArgumentException("Only single dimension arrays are supported.");
        return getValueAt(index);
    }

    /**
     * Same checks as get_Item; the write goes through setValueAt, so the type checks and
     * conversions of the concrete wrapper apply.
     */
    @Override
    public void set_Item(int index, Object value) {
        if (index >= getCount() || index < 0)
            throw new ArgumentOutOfRangeException("index");
        if (getRank() > 1)
            throw new ArgumentException("Only single dimension arrays are supported.");
        setValueAt(value, index);
    }

    /**
     * Arrays are fixed-size, so add, remove, insert and removeAt all throw.
     */
    @Override
    public int addItem(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeItem(Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void insertItem(int index, Object value) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    @Override
    public void removeAt(int index) {
        throw new NotSupportedException("Collection was of a fixed size.");
    }

    /**
     * Resets every element, across all dimensions, to its default through clearRange.
     */
    @Override
    public void clear() {
        BaseArray.clearRange(this, getLowerBound(0), getCount());
    }

    /**
     * Linear scan over flat positions with TypeUtils.valueEquals; stops at the first match.
     */
    @Override
    public boolean contains(Object value) {
        if (getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");

        for (int i = 0, s = getCount(); i < s; ++i)
            if (TypeUtils.valueEquals(getValueAt(i), value))
                return true;
        return false;
    }

    /**
     * Returns the flat position plus the lower bound, or the lower bound minus one, which is -1,
     * on a miss.
     */
    @Override
    public int indexOf(Object value) {
        if (getRank() > 1)
            throw new RankException("Only single dimension arrays are supported.");
        for (int i = 0, s = getCount(); i < s; ++i)
            if (TypeUtils.valueEquals(getValueAt(i), value))
                return i + getLowerBound(0);
        return getLowerBound(0) - 1;
    }

    @Override
    public int size() {
        return getCount();
    }

    @Override
    public boolean isSynchronized() {
        return false;
    }

    /**
     * Locking is done on the backing array itself, so two wrappers of the same array share one
     * sync root.
     */
    @Override
    public Object getSyncRoot() {
        return getArray();
    }

    /**
     * The returned enumerator starts before the first element; hasNext must be called before each
     * next.
     */
    @Override
    public IEnumerator2 iterator() {
        return createEnumerator(0, getCount());
    }

    /**
     * Builds a new array of outputClass through TypeHelper.newArrayInstance and fills it with
     * converter results in index order; the result is cast to Object[], so outputClass is expected
     * to be a reference type.
     */
    @SuppressWarnings("unchecked")
    public static <TInput, TOutput> TOutput[] convertAll(Class<TOutput> outputClass, TInput[] array,
            Converter<TInput, TOutput> converter) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (converter == null)
            throw new ArgumentNullException("converter");
        Object[] result = (Object[])TypeHelper.newArrayInstance(outputClass, new int[] { array.length });
        for (int i = 0; i < array.length; i++)
            result[i] = converter.convert(array[i]);
        return (TOutput[])result;
    }

    /**
     * Reads elements by flat index through get_Item, which throws on multi-dimensional arrays.
     */
    @SuppressWarnings("unchecked")
    public static <TInput, TOutput> TOutput[] convertAll(Class<TOutput> outputClass, BaseArray array,
            Converter<TInput, TOutput> converter) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (converter == null)
            throw new ArgumentNullException("converter");
        Object[] result = (Object[])TypeHelper.newArrayInstance(outputClass, new int[] { array.size() });
        for (int i = 0; i < array.size(); i++)
            result[i] = converter.convert((TInput)array.get_Item(i));
        return (TOutput[])result;
    }

    /**
     * True when findIndex finds a matching element; the search runs from the first element and
     * stops at the first match.
     */
    public static <T> boolean exists(T[] array, Predicate<T> match) {
        if (match == null)
            throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    public static <T> boolean exists(BaseArray array, Predicate<T> match) {
        if (match == null)
            throw new ArgumentNullException("array");
        return findIndex(array, match) != -1;
    }

    /**
     * Collects matches in order into a List, then copies them into a new array of elementClass; no
     * match gives an array of length 0.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] findAll(Class<T> elementClass, T[] array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        List list = new List<>();
        for (int i = 0; i < array.length; i++) {
            if (match.matches(array[i]))
                list.addItem(array[i]);
        }
        Object[] result = (Object[])TypeHelper.newArrayInstance(elementClass, new int[] { list.size() });
        for (int i = 0; i < list.size(); i++)
            result[i] = list.get_Item(i);
        return (T[])result;
    }

    /**
     * Same as the Java-array form, reading elements by flat index through get_Item.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] findAll(Class<T> elementClass, BaseArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        List list = new List<>();
        for (int i = 0; i < array.size(); i++) {
            Object value = array.get_Item(i);
            if (match.matches((T)value))
                list.addItem(value);
        }
        Object[] result = (Object[])TypeHelper.newArrayInstance(elementClass, new int[] { list.size() });
        for (int i = 0; i < list.size(); i++)
            result[i] = list.get_Item(i);
        return (T[])result;
    }

    /**
     * Returns the first matching element; with no match it returns whatever
     * TypeHelper.getDefaultValue gives for elementClass.
     */
    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> elementClass, T[] array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = 0; i < array.length; i++) {
            if (match.matches(array[i]))
                return array[i];
        }
        return (T)TypeHelper.getDefaultValue(elementClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T find(Class<T> elementClass, BaseArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = 0; i < array.size(); i++) {
            Object value = array.get_Item(i);
            if (match.matches((T)value))
                return (T)value;
        }
        return (T)TypeHelper.getDefaultValue(elementClass);
    }

    /**
     * Searches the whole array from index 0.
     */
    public static <T> int findIndex(T[] array, Predicate<T> match) {
        return findIndex(array, 0, array.length, match);
    }

    /**
     * count is everything from startIndex to the end.
     */
    public static <T> int findIndex(T[] array, int startIndex, Predicate<T> match) {
        return findIndex(array, startIndex, array.length - startIndex, match);
    }

    /**
     * startIndex may equal the array length, which with count 0 searches nothing and returns -1.
     * startIndex > length - count rejects ranges that pass the end: length 5, startIndex 3, count
     * 3 gives 3 > 2.
     */
    public static <T> int findIndex(T[] array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex > array.length - count)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        if (match == null)
            throw new ArgumentNullException("match");
        int end = startIndex + count;
        for (int i = startIndex; i < end; i++) {
            if (match.matches(array[i]))
                return i;
        }
        return -1;
    }

    public static <T> int findIndex(BaseArray array, Predicate<T> match) {
        return findIndex(array, 0, array.size(), match);
    }

    public static <T> int findIndex(BaseArray array, int startIndex, Predicate<T> match) {
        return findIndex(array, startIndex, array.size() - startIndex, match);
    }

    /**
     * Same rules as the Java-array form, using size and get_Item, so positions are flat offsets.
     */
    @SuppressWarnings("unchecked")
    public static <T> int findIndex(BaseArray array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (startIndex < 0 || startIndex > array.size())
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex > array.size() - count)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        if (match == null)
            throw new ArgumentNullException("match");
        int end = startIndex + count;
        for (int i = startIndex; i < end; i++) {
            if (match.matches((T)array.get_Item(i)))
                return i;
        }
        return -1;
    }

    /**
     * Scans from the last element down, so the match with the highest index wins; a miss gives the
     * default value for elementClass.
     */
    @SuppressWarnings("unchecked")
    public static <T> T findLast(Class<T> elementClass, T[] array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = array.length - 1; i >= 0; i--) {
            if (match.matches(array[i]))
                return array[i];
        }
        return (T)TypeHelper.getDefaultValue(elementClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> T findLast(Class<T> elementClass, BaseArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = array.size() - 1; i >= 0; i--) {
            Object value = array.get_Item(i);
            if (match.matches((T)value))
                return (T)value;
        }
        return (T)TypeHelper.getDefaultValue(elementClass);
    }

    /**
     * For an empty array this passes startIndex -1, the only start value the four-argument form
     * accepts for length 0.
     */
    public static <T> int findLastIndex(T[] array, Predicate<T> match) {
        return findLastIndex(array, array.length - 1, match);
    }

    /**
     * A count of startIndex + 1 makes the search run back to index 0.
     */
    public static <T> int findLastIndex(T[] array, int startIndex, Predicate<T> match) {
        return findLastIndex(array, startIndex, startIndex + 1, match);
    }

    /**
     * Scans backward over count elements ending at startIndex. For an empty array only startIndex
     * -1 is allowed: the short forms pass -1 with count 0, the count check computes -1 - 0 + 1 = 0
     * and passes, and the loop from -1 down to end -1 does not run, so -1 is returned. For a
     * non-empty array startIndex must be in [0, length - 1] and startIndex - count + 1 must not
     * fall below 0.
     */
    public static <T> int findLastIndex(T[] array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        if (array.length == 0) {
            if (startIndex != -1)
                throw new ArgumentOutOfRangeException("startIndex");
        } else if (startIndex < 0 || startIndex >= array.length)
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex - count + 1 < 0)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        // end is exclusive: startIndex 4 with count 2 gives end 2, so positions 4 and 3 are
        // checked.
        int end = startIndex - count;
        for (int i = startIndex; i > end; i--) {
            if (match.matches(array[i]))
                return i;
        }
        return -1;
    }

    public static <T> int findLastIndex(BaseArray array, Predicate<T> match) {
        return findLastIndex(array, array.size() - 1, match);
    }

    public static <T> int findLastIndex(BaseArray array, int startIndex, Predicate<T> match) {
        return findLastIndex(array, startIndex, startIndex + 1, match);
    }

    /**
     * Same rules as the Java-array form, using size and get_Item.
     */
    @SuppressWarnings("unchecked")
    public static <T> int findLastIndex(BaseArray array, int startIndex, int count, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        if (array.size() == 0) {
            if (startIndex != -1)
                throw new ArgumentOutOfRangeException("startIndex");
        } else if (startIndex < 0 || startIndex >= array.size())
            throw new ArgumentOutOfRangeException("startIndex");
        if (count < 0 || startIndex - count + 1 < 0)
            throw new ArgumentOutOfRangeException("count", "index and count exceed length of list");
        int end = startIndex - count;
        for (int i = startIndex; i > end; i--) {
            if (match.matches((T)array.get_Item(i)))
                return i;
        }
        return -1;
    }

    /**
     * Calls action on each element in index order; an exception from action stops the loop and
     * propagates.
     */
    public static <T> void forEach(T[] array, Action<T> action) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (action == null)
            throw new ArgumentNullException("action");
        for (int i = 0; i < array.length; i++)
            action.invoke(array[i]);
    }

    @SuppressWarnings("unchecked")
    public static <T> void forEach(BaseArray array, Action<T> action) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (action == null)
            throw new ArgumentNullException("action");
        for (int i = 0; i < array.size(); i++)
            action.invoke((T)array.get_Item(i));
    }

    /**
     * Stops at the first element that fails; an empty array gives true.
     */
    public static <T> boolean trueForAll(T[] array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = 0; i < array.length; i++) {
            if (!match.matches(array[i]))
                return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> boolean trueForAll(BaseArray array, Predicate<T> match) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (match == null)
            throw new ArgumentNullException("match");
        for (int i = 0; i < array.size(); i++) {
            if (!match.matches((T)array.get_Item(i)))
                return false;
        }
        return true;
    }

    /**
     * Shape of a wrapped array, computed once. The constructor counts array levels in the runtime
     * class, stopping at rank levels when jagged, and the innermost class reached becomes
     * elementType. It then measures each dimension from element 0 of the level above, using the
     * object accessor for outer levels and the element-type accessor for the last, so a
     * rectangular int[3][4] wrapped with rank 2 gives upper bounds 2 and 3 and totalLength 12.
     * Only the first sub-array at each level is measured.
     */
    private static final class ArrayInfo {
        private ArrayInfo(Object array, int rank, boolean jagged) {
            Class<?> elementClass = null;
            Class<?> componentType = array.getClass().getComponentType();
            int depth = 0;

            while (componentType != null) {
                elementClass = componentType;
                ++depth;
                componentType = componentType.getComponentType();
                // Without jagged the loop runs to the innermost component, so a rank lower than
                // the array depth leaves elementType as the innermost class; with jagged,
                // elementType stays at the level rank reaches and may itself be an array class.
                if (jagged && depth == rank) {
                    break;
                }
            }
            // depth 0 means the object is not an array; a rank greater than the number of array
            // levels cannot be honoured.
            if (depth == 0) {
                throw new ArgumentException("Array required");
            } else if (rank > depth) {
                throw new ArgumentException("Required arrays dimension doesn't match to actual", "rank");
            } else {
                this.rank = rank;
                this.elementType = elementClass;
                this.lengths = new int[this.rank];

                for (int i = 0; i < rank; ++i) {
                    // -1 marks a dimension that has not been measured; getLength turns it into 0.
                    this.lengths[i] = -1;
                }

                this.jagged = jagged;
                Object curElement = array;
                int currentDimension = 0;
                int total = 1;
                ArrayAccessor primaryAccessor = ArrayAccessor.getObjectAccessor();
                ArrayAccessor accessor = ArrayAccessor.forElementType(this.elementType);

                while (true) {
                    // A null at an inner level is rejected unless the array is jagged.
                    if (curElement == null && !jagged) {
                        throw new ArgumentException("Jagged array not expected", "array");
                    }

                    // Every level but the last holds arrays, read with the object accessor; the
                    // last level holds elements of elementType.
                    boolean next = currentDimension < rank - 1;
                    int currentDimensionLength = next ? primaryAccessor.getLength(curElement) : accessor
                            .getLength(curElement);
                    total *= currentDimensionLength;
                    // Once a dimension has length 0 the total stays 0, so measuring stops and the
                    // remaining upper bounds keep -1: new int[0][5] wrapped with rank 2 reports
                    // length 0 for both dimensions.
                    if (total == 0) {
                        break;
                    }

                    // Stored as length - 1 so getUpperBound can return it directly.
                    this.lengths[currentDimension] = currentDimensionLength - 1;
                    if (!next) {
                        break;
                    }

                    // Descends into element 0 of this level; the lengths of the other sub-arrays
                    // at this level are not read.
                    curElement = getValueSafe(primaryAccessor, curElement, 0);
                    ++currentDimension;
                }

                this.totalLength = total;
            }
        }
        
        final boolean isSynchronized() {
            return false;
        }

        final boolean isReadOnly() {
            return false;
        }

        /**
         * Number of dimensions the wrapper exposes, which may be fewer than the array's levels.
         */
        private final int rank;
        private final Class<?> elementType;
        /**
         * Upper bound of each dimension, that is length - 1, or -1 when not measured.
         */
        private final int[] lengths;
        /**
         * Taken from the caller, not detected from the array.
         */
        private final boolean jagged;
        /**
         * Product of the measured lengths; 0 when any measured dimension is empty.
         */
        private final long totalLength;
    }

    /**
     * Walks flat positions from lowerBound to upperBound inclusive, where lowerBound is the start
     * offset of the range. Unlike a java.util.Iterator, hasNext advances and next only reads, so
     * the required order is hasNext, then next or setCurrent, repeated; calling next before the
     * first hasNext or after the last throws InvalidOperationException.
     */
    private static class VectorEnumerator implements IWritableEnumerator {
        private final BaseArray owner;
        private int lowerBound;
        private int position;
        private int upperBound;
        private boolean ended;

        /**
         * Clones enumerator state 
         * @param source Source enumerator
         */
        private VectorEnumerator(VectorEnumerator source) {
            this.owner = source.owner;
            this.lowerBound = source.lowerBound;
            this.position = source.position;
            this.upperBound = source.upperBound;
            this.ended = source.ended;
        }

        /**
         * A size of 0 gives an upperBound of lowerBound - 1, and reset then marks the enumerator
         * ended at once.
         */
        public VectorEnumerator(BaseArray array, int lowerBound, int size) {
            this.owner = array;
            this.lowerBound = lowerBound;
            this.upperBound = lowerBound + size - 1;
            reset();
        }

        /**
         * position below lowerBound means hasNext has not been called since reset.
         */
        private void checkState() {
            if (this.position < this.lowerBound)
                throw new InvalidOperationException("Enumeration has not started.");
            if (ended)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        /**
         * Reads the current position without moving; calling it twice returns the same element.
         */
        @Override
        public Object next() {
            checkState();
            return owner.getValueAt(position);
        }

        /**
         * Writes through the owner's setValueAt, so the owner's type checks and conversions apply.
         */
        @Override
        public void setCurrent(Object value) {
            checkState();
            owner.setValueAt(value, position);
        }

        private void moveNext() {
            ++this.position;
            this.ended = this.position > this.upperBound;
        }

        /**
         * Once ended, stays false until reset; each true result has moved to the next position.
         */
        @Override
        public boolean hasNext() {
            if (ended)
                return false;
            moveNext();
            return !ended;
        }

        /**
         * Places the cursor one before the first position so the first hasNext lands on
         * lowerBound.
         */
        @Override
        public void reset() {
            this.position = this.lowerBound - 1;
            this.ended = lowerBound > upperBound;
        }

        /**
         * The copy has its own position, so advancing it leaves this enumerator unchanged; both
         * still read and write the same owner.
         */
        @Override
        public Object deepClone() {
            return copy();
        }

        protected Object copy() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                // unlikely
                throw new IllegalStateException(e);
            }
        }

        /**
         * Uses the copy constructor, so CloneNotSupportedException is never thrown here.
         */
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
     * Tracks the flat position, used only to detect the end of the range, alongside per-dimension
     * indices advanced in row-major order with the last dimension fastest. Reads and writes go
     * through the owner's getElementByIndices and setElementByIndices. The calling order matches
     * VectorEnumerator: hasNext first, then next or setCurrent.
     */
    private static class MultiDimEnumerator implements DeepCloneable, IWritableEnumerator, IEnumerator2, Cloneable {
        private final BaseArray owner;
        private int upperBound;
        private int position;
        private int lowerBound;
        private boolean ended;
        private int[] indices;

        private MultiDimEnumerator(MultiDimEnumerator source) {
            this.owner = source.owner;
            this.upperBound = source.upperBound;
            this.position = source.position;
            this.lowerBound = source.lowerBound;
            this.ended = source.ended;
            // The indices array is cloned so the copy and the source advance independently.
            this.indices = (int[])source.indices.clone();
        }

        MultiDimEnumerator(BaseArray array, int lowerBound, int size) {
            this.owner = array;
            this.lowerBound = lowerBound;
            this.upperBound = lowerBound + size - 1;
            // One index per dimension of the owner.
            this.indices = new int[array.getRank()];
            reset();
        }

        private void checkState() {
            if (this.position < this.lowerBound)
                throw new InvalidOperationException("Enumeration has not started");
            if (ended)
                throw new InvalidOperationException("Enumeration has already ended");
        }

        @Override
        public Object next() {
            checkState();
            return owner.getElementByIndices(indices);
        }

        @Override
        public void setCurrent(Object value) {
            checkState();
            owner.setElementByIndices(value, indices);
        }

        /**
         * Increments the last index and carries into earlier dimensions. With lengths [2, 3],
         * indices [0, 2] become [0, 3]; 3 exceeds upper bound 2, so dimensions from 1 on reset to
         * 0 and index 0 becomes 1, giving [1, 0]. A carry out of dimension 0 ends the walk.
         */
        private void moveNext() {
            ++this.position;
            // The flat range end is checked first, so a range shorter than the whole array stops
            // even though the indices could go on.
            if (this.position > this.upperBound) {
                ended = true;
                return;
            }
            int rank = owner.getRank();
            indices[rank - 1]++;
            for (int i = rank - 1; i >= 0; i--) {
                if (indices[i] > owner.getUpperBound(i)) {
                    if (i == 0) {
                        ended = true;
                        indices[0] = owner.getLowerBound(0);
                        return;
                    }
                    for (int j = i; j < rank; j++)
                        indices[j] = owner.getLowerBound(j);
                    indices[i - 1]++;
                }
            }
        }

        @Override
        public boolean hasNext() {
            if (ended)
                return false;
            moveNext();
            return !ended;
        }

        /**
         * Splits the flat start offset into per-dimension indices by repeated remainder and
         * division from the last dimension, then backs the last index up by one so the first
         * hasNext lands on the start. With lengths [2, 3] and start 4: 4 % 3 = 1 and 4 / 3 = 1 for
         * dimension 1, then 1 % 2 = 1 for dimension 0, giving [1, 1], stored as [1, 0]; the first
         * moveNext restores [1, 1]. Start 0 gives [0, -1].
         */
        @Override
        public void reset() {
            position = lowerBound - 1;
            // A one-element array used as a mutable int holding the part of the offset still to be
            // split.
            int[] _offset = new int[1];
            _offset[0] = this.lowerBound;
            int cardinality = 1;
            int rank = owner.getRank();
            for (int i = rank - 1; i >= 0; i--) {
                int length = owner.getLength(i);
                indices[i] = _offset[0] % length;
                _offset[0] = _offset[0] / length;
                cardinality *= length;
            }
            int tail = owner.getLength(indices.length - 1);
            indices[indices.length - 1] = indices[indices.length - 1] - 1;
            // ended is set at once when the range is empty or the product of the lengths times the
            // last length is 0.
            ended = (cardinality * tail == 0) || (this.lowerBound > this.upperBound);
        }

        @Override
        public Object deepClone() {
            return copy();
        }

        protected Object copy() {
            try {
                return clone();
            } catch (CloneNotSupportedException e) {
                // unlikely
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return new MultiDimEnumerator(this);
        }

        @Override
        public void remove() {
            throw new NotSupportedException("Collection was of a fixed size.");
        }
    }

    /**
     * Supplies objects for the null slots of an array built by newArray(Class, int,
     * ElementFactory), and through it for the temporary array in the factory overload of copy.
     */
    public static abstract class ElementFactory<T> {
        public abstract T create();
    }

    /**
     * Adapts a ComparisonDelegate to java.util.Comparator so the sort overloads that take a
     * delegate can share the Comparator code path.
     */
    public static class ComparisonComparer<T> implements Comparator<T> {
        private final ComparisonDelegate<T> comparison;

        public ComparisonComparer(ComparisonDelegate<T> comparison) {
            this.comparison = comparison;
        }

        @Override
        public int compare(T x, T y) {
            return comparison.compare(x, y);
        }
    }

    /**
     * Typed list view over a BaseArray. Reads, writes, lookups and copies go to the array; add,
     * insert, remove, removeAt and clear throw NotSupportedException because the length is fixed.
     * Positions are flat offsets as used by get_Item.
     */
    private static class GenericListAdapter<T> implements IGenericList<T> {
        private GenericListAdapter(BaseArray array) {
            this.array = array;
        }

        @Override
        public int indexOfItem(T item) {
            // Returns -1 when the item is absent, because the array's lower bound is 0.
            return array.indexOf(item);
        }

        @Override
        public void insertItem(int index, T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void removeAt(int index) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get_Item(int index) {
            return (T)array.get_Item(index);
        }

        @Override
        public void set_Item(int index, T value) {
            // Writes go through to the backing array; set_Item checks the index and rank before
            // storing.
            array.set_Item(index, value);
        }

        @Override
        public int size() {
            return array.getCount();
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public void addItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public void clear() {
            throw new NotSupportedException("Collection is read-only");
        }

        @Override
        public boolean containsItem(T item) {
            return array.contains(item);
        }

        /**
         * The target is wrapped as a rank-1 array, and copyTo checks that it has room from
         * arrayIndex onward.
         */
        @Override
        public void copyToTArray(T[] toArray, int arrayIndex) {
            array.copyTo(BaseArray.wrapArray(toArray), arrayIndex);
        }

        @Override
        public boolean removeItem(T item) {
            throw new NotSupportedException("Collection is of a fixed size");
        }

        @Override
        public IGenericEnumerator<T> iterator() {
            return new Enumerator<T>();
        }

        private BaseArray array;

        /**
         * Forwards to the array's own enumerator, so it follows the same hasNext-then-next order
         * and the same remove behaviour.
         */
        private class Enumerator<T> implements IGenericEnumerator<T> {
            private IEnumerator2 enumerator;

            public Enumerator() {
                // Obtained once per iterator call, so each iteration starts from the beginning.
                this.enumerator = GenericListAdapter.this.array.iterator();
            }

            @Override
            @SuppressWarnings("unchecked")
            public T next() {
                return (T)enumerator.next();
            }

            @Override
            public void remove() {
                enumerator.remove();
            }

            @Override
            public boolean hasNext() {
                return enumerator.hasNext();
            }

            @Override
            public void reset() {
                enumerator.reset();
            }

            @Override
            public void dispose() {
            }

        }

    }

    /**
     * Enumerator that can also replace the element at its current position; clearRange,
     * initializeElements and newArray use it to fill arrays in place.
     */
    private interface IWritableEnumerator extends DeepCloneable, IEnumerator2, Cloneable {
        void setCurrent(Object value);
    }

    /**
     * Swaps two flat positions; createSwapper picks an implementation for the backing array type.
     */
    interface IIndexSwapper {
        void swap(int i, int j);
    }

    /**
     * Holds the backing array, its ArrayInfo and the accessor for its element type; all three are
     * fixed at construction and never change.
     */
    private abstract static class ArrayImpl extends BaseArray {
        ArrayImpl(Object array, ArrayInfo info) {
            this.array = array;
            this.info = info;
            // The accessor is chosen for the innermost element type, matching what the last index
            // level holds.
            accessor = ArrayAccessor.forElementType(info.elementType);
        }

        ArrayImpl(Object array, int rank, boolean jagged) {
            // ArrayInfo validates the array and rank before any field is assigned, so a failed
            // check throws before the wrapper is usable.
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
        protected ArrayAccessor getAccessor() {
            return accessor;
        }

        private final Object array;
        private final ArrayInfo info;
        private final ArrayAccessor accessor;
    }

    /**
     * Rank-1 wrapper whose flat indexes are direct array indexes.
     */
    private static final class SingleDimArray extends ArrayImpl {
        private SingleDimArray(Object array, boolean jagged) {
            super(array, 1, jagged);
        }

        @Override
        protected IWritableEnumerator createEnumerator(int offset, int length) {
            return new VectorEnumerator(this, offset, length);
        }

        @Override
        protected Object getValueAt(int index) {
            return getElementByIndices(new int[] { index });
        }

        /**
         * Only indices[0] is used; extra entries are ignored.
         */
        @Override
        protected Object getElementByIndices(int... indices) {
            int pos = indices[0];
            return getValueSafe(getAccessor(), getArray(), pos);
        }

        @Override
        protected void setValueAt(Object value, int index) {
            setElementByIndices(value, new int[] { index });
        }

        /**
         * A null stored into a primitive array becomes the element default. A value whose class
         * cannot widen to the element type is rejected with ArgumentException when the element
         * type is primitive or has a primitive counterpart; other mismatches reach the accessor,
         * and any failure there except an index error is reported as InvalidCastException.
         */
        @Override
        protected void setElementByIndices(Object value, int... indices) {
            int pos = indices[0];
            Class<?> elementType = getInfo().elementType;
            if (value == null && elementType.isPrimitive())
                value = TypeHelper.getDefaultValue(elementType);

            if (value != null && !TypeConversions.canWiden(value.getClass(), elementType)) {
                if (elementType.isPrimitive() || TypeConversions.getPrimitiveType(elementType) != null)
                    throw new ArgumentException(
                        "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
            }
            try {
                BaseArray.setValueSafe(getAccessor(), getArray(), pos, value);
            } catch (ArgumentOutOfRangeException e) {
                throw e;
            } catch (Exception e) {
                throw new InvalidCastException("Cannot save value in this array");
            }
        }
    }

    /**
     * Wrapper for rectangular nested arrays of rank 2 or more: flat offsets are split into
     * per-dimension indices in row-major order and resolved level by level. Writes use the
     * inherited setElementByIndices.
     */
    private static final class MultiDimArray extends ArrayImpl {
        private MultiDimArray(Object array, int rank, boolean jagged) {
            super(array, rank, jagged);
        }

        @Override
        protected IWritableEnumerator createEnumerator(int offset, int length) {
            return new MultiDimEnumerator(this, offset, length);
        }

        @Override
        protected Object getValueAt(int index) {
            return getElementByIndices(computeIndices(index));
        }

        /**
         * Splits a flat offset into indices, last dimension fastest. With lengths [2, 3], offset 5
         * gives 5 % 3 = 2, then 5 / 3 = 1 and 1 % 2 = 1, so the indices are [1, 2].
         */
        private int[] computeIndices(int index) {
            ArrayInfo info = getInfo();
            int[] indices = new int[info.rank];
            for (int i = info.rank - 1; i >= 0; --i) {
                int len = getLength(i);
                indices[i] = index % len;
                index = index / len;
            }
            return indices;
        }

        /**
         * Descends one nested array per index; every level but the last is read with the object
         * accessor, and the last with the element-type accessor.
         */
        @Override
        protected Object getElementByIndices(int... indices) {
            if (getInfo().rank != indices.length)
                throw new ArgumentException("Indices length does not match the array rank.");

            Object curElement = getArray();

            for (int i = 0; i < indices.length; i++) {
                curElement = getValueSafe(
                    i == indices.length - 1 ? getAccessor() : ArrayAccessor.getObjectAccessor(),
                    curElement,
                    indices[i]);
            }
            return curElement;
        }

        @Override
        protected void setValueAt(Object value, int index) {
            setElementByIndices(value, computeIndices(index));
        }

    }

    /**
     * Maps Java's index and store errors to ArgumentOutOfRangeException and InvalidCastException;
     * other accessor exceptions pass through.
     */
    private static void setValueSafe(ArrayAccessor accessor, Object array, int index, Object value) {
        try {
            accessor.set(array, index, value);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ArgumentOutOfRangeException(
                "index is outside the range of valid indexes for the current Array",
                e);
        } catch (ArrayStoreException e) {
            throw new InvalidCastException(e.getMessage());
        }
    }

    /**
     * Index errors become IndexOutOfRangeException here, while setValueSafe uses
     * ArgumentOutOfRangeException.
     */
    private static Object getValueSafe(ArrayAccessor accessor, Object array, int index) {
        try {
            return accessor.get(array, index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfRangeException(
                "index is outside the range of valid indexes for the current Array",
                e);
        }
    }

    /**
     * Gets the value at a flat index.
     * 
     * @param index
     *            Index of array element
     * @return Array value at specified position
     */
    protected Object getValueAt(int index) {
        // Reads the backing array directly with the element accessor; SingleDimArray and
        // MultiDimArray both override this.
        return getValueSafe(getAccessor(), getArray(), index);
    }

    /**
     * Sets the value at a flat index. The base implementation always throws.
     * 
     * @param value
     *            Value to store
     * @param index
     *            Index of array element
     */
    protected void setValueAt(Object value, int index) {
        // SingleDimArray and MultiDimArray both override this with real writes.
        throw new InvalidOperationException("Array was not a one-dimensional array.");
    }

    /**
     * Walks nested arrays with the object accessor for every index but the last, which is read
     * with the element-type accessor.
     */
    protected Object getElementByIndices(int... indices) {
        Object curElement = getArray();
        for (int i = 0, to = indices.length - 1; i < to; i++) {
            curElement = getValueSafe(ArrayAccessor.getObjectAccessor(), curElement, indices[i]);
        }
        return getValueSafe(getAccessor(), curElement, indices[indices.length - 1]);
    }

    /**
     * Used by MultiDimArray for writes. Nulls for primitive element types become the default, and
     * a value that cannot widen to a primitive or primitive-counterpart element type is rejected
     * before the nested arrays are walked; index errors pass through unchanged and any other store
     * failure becomes InvalidCastException.
     */
    protected void setElementByIndices(Object value, int... indices) {

        Class<?> elementType = getInfo().elementType;
        if (value == null && elementType.isPrimitive())
            value = TypeHelper.getDefaultValue(elementType);

        if (value != null && !TypeConversions.canWiden(value.getClass(), elementType)) {
            if (elementType.isPrimitive() || TypeConversions.getPrimitiveType(elementType) != null)
                throw new ArgumentException(
                    "Cannot widen from source type to target type either because the source type is a not a primitive type or the conversion cannot be accomplished");
        }
        Object curElement = getArray();
        for (int i = 0, to = indices.length - 1; i < to; i++) {
            curElement = getValueSafe(ArrayAccessor.getObjectAccessor(), curElement, indices[i]);
        }
        try {
            setValueSafe(getAccessor(), curElement, indices[indices.length - 1], value);
        } catch (ArgumentOutOfRangeException e) {
            throw e;
        } catch (Exception e) {
            throw new InvalidCastException("Cannot save value in this array");
        }
    }

    /**
     * Public entry point that checks the index count against the rank before the concrete lookup;
     * each index is then bounds-checked by getValueSafe.
     */
    public Object getValueByIndices(int... indices) {
        if (indices == null)
            throw new ArgumentNullException("indices");
        if (getRank() != indices.length)
            throw new ArgumentException(
                "The number of dimensions in the current Array is not equal to the number of elements in indices");
        return getElementByIndices(indices);
    }

    /**
     * Same checks as getValueByIndices before the write.
     */
    public void setValueByIndices(Object value, int... indices) {
        if (indices == null)
            throw new ArgumentNullException("indices");
        if (getRank() != indices.length)
            throw new ArgumentException(
                "The number of dimensions in the current Array is not equal to the number of elements in indices");
        setElementByIndices(value, indices);
    }

    public int getRank() {
        return getInfo().rank;
    }

    /**
     * Validates dimension like getUpperBound and getLength; every valid dimension starts at 0.
     */
    public int getLowerBound(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        else if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        } else
            return 0;
    }

    /**
     * Allocates a Java array of elementClass and calls factory.create once for each slot that
     * reads as null; primitive arrays never hold null, so the factory is not called for them. The
     * result is wrapped as rank 1.
     */
    public static <T> BaseArray newArray(Class<T> elementClass, int length, ElementFactory<T> factory) {
        BaseArray array = BaseArray.wrapArray(Array.newInstance(elementClass, length));
        IWritableEnumerator enumerator = array.createEnumerator(0, length);
        while(enumerator.hasNext()){
            Object value = enumerator.next();
            if(value == null){
                T newValue = factory.create();
                enumerator.setCurrent(newValue);
            }
        }
        return array;
    }
    
    /**
     * Convenience forms that pack their lengths into an array for the varargs overload.
     */
    public static BaseArray newArray(AbstractType elementType, int length) {
        return newArray(elementType, new int[] { length });
    }

    public static BaseArray newArray(AbstractType elementType, int length1, int length2) {
        return newArray(elementType, new int[] { length1, length2 });
    }

    public static BaseArray newArray(AbstractType elementType, int length1, int length2, int length3) {
        return newArray(elementType, new int[] { length1, length2, length3 });
    }

    /**
     * Rejects null arguments, more than 32 dimensions and a void element type, then builds the
     * array without explicit lower bounds.
     */
    public static BaseArray newArray(AbstractType elementType, int... lengths) {

        if (elementType == null)
            throw new ArgumentNullException("elementType");
        if (lengths == null)
            throw new ArgumentNullException("lengths");
        if (lengths.length > 32)
            throw new TypeLoadException("Array has too many dimensions.");
        int[] lowerBounds = null;

        if (elementType.isSameClass(TypeHelper.getType(void.class)))
            throw new NotSupportedException("Array type can not be void");
        return createTypedArray(elementType, lengths, lowerBounds);
    }

    /**
     * Checks each length and lower-bound pair in long arithmetic so their sum cannot overflow int
     * unnoticed: lower bound 10 with length Integer.MAX_VALUE gives a long above the int maximum
     * and is rejected.
     */
    public static BaseArray newArray(AbstractType elementType, int[] lengths, int[] lowerBounds) {

        if (elementType == null)
            throw new ArgumentNullException("elementType");
        if (lengths == null)
            throw new ArgumentNullException("lengths");
        if (lowerBounds == null)
            throw new ArgumentNullException("lowerBounds");
        if (elementType.isSameClass(TypeHelper.getType(void.class)))
            throw new NotSupportedException("Array type can not be void");
        if (lengths.length < 1)
            throw new ArgumentException("Must provide at least one rank.");
        if (lengths.length != lowerBounds.length)
            throw new ArgumentException("Number of lengths and lowerBounds must match.");
        for (int i = 0; i < lowerBounds.length; i++) {
            if (lengths[i] < 0)
                throw new ArgumentOutOfRangeException("lengths[" + i + "]", "Non-negative number required.");
            if ((long)lowerBounds[i] + (long)lengths[i] > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException("lengths", "Length + bound must not exceed Int32.MaxValue.");
        }
        if (lengths.length > 32)
            throw new TypeLoadException("Array has too many dimensions.");
        return createTypedArray(elementType, lengths, lowerBounds);
    }

    /**
     * Validates lengths, then counts how many array levels elementType's class already has. The
     * wrapper takes its rank from the number of lengths and is marked jagged when the element
     * class is itself an array, so ArrayInfo stops at that rank instead of descending into the
     * element arrays; initializeElements then stores defaults. An int[] element type with lengths
     * {3} gives an int[3][] wrapped as rank 1 with element type int[].
     */
    private static BaseArray createTypedArray(AbstractType elementType, int[] lengths, int[] lowerBounds) {
    	if (lowerBounds != null) {
    		throw new NotImplementedException("Not implemented yet");
    	}
        if (lengths == null)
            throw new ArgumentNullException("lengths");
        if (lengths.length < 1)
            throw new ArgumentException("Arrays must contain >= 1 elements.");
        if (lengths.length > 32)
            throw new TypeLoadException("Array has too many dimensions.");
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] < 0)
                throw new ArgumentOutOfRangeException("lengths[" + i + ']', "Non-negative number required.");
        }
        int depth = 0;
        Class<?> elementClass = elementType.getUnderlyingClass();
        Class<?> elementClass2 = elementClass.getComponentType();
        while (elementClass2 != null) {
            ++depth;
            elementClass2 = elementClass2.getComponentType();
        }

        Object array = null;
        // Array.newInstance with an int[] of lengths builds every level as a rectangular nested
        // array; a single length builds one level.
        if (lengths.length > 1)
            array = Array.newInstance(elementClass, lengths);
        else
            array = Array.newInstance(elementClass, lengths[0]);
        BaseArray arr = BaseArray.wrapArray(array, lengths.length, depth > 0);
        arr.initializeElements();
        return arr;
    }

    /**
     * Counts the leading '[' characters of a JVM class name, one per array level; a name without a
     * leading '[' gives 0.
     */
    private static int countArrayRank(String typeName) {
        int rank = 0;
        if (typeName.charAt(0) == '[') {
            do {
                rank++;
            } while (typeName.charAt(rank) == '[');
        }
        return rank;
    }

    /**
     * memory[0] serves as an in-out slot for the array being resized. A null slot receives a new
     * array of newSize; an unchanged length leaves the slot alone; otherwise a new array is
     * allocated, the first min(newSize, old length) elements are copied, and the new array
     * replaces memory[0] while the old one is left as it was. Shrinking 5 elements to 3 keeps
     * elements 0 to 2.
     */
    @SuppressWarnings("unchecked")
    public static <T> void resize(T[][] memory, int newSize) {
        if (newSize < 0)
            throw new ArgumentOutOfRangeException("Non-negative number required.");
        T[] curArray = memory[0];
        if (curArray == null) {
            // The element type comes from memory's class: its component type is T[], whose
            // component type is T.
            curArray = (T[])getArray(newArray(
                TypeHelper.getType(memory.getClass().getComponentType().getComponentType()),
                newSize));
            memory[0] = curArray;
            return;
        }
        int newElements = curArray.length;
        if (newElements == newSize)
            return;
        // rank equals the number of array levels in curArray's class, so it is at least 1 and the
        // wrapper below is built as jagged, keeping its element type at T.
        int rank = 0;
        Class<?> arrayElementClass = curArray.getClass();
        Class<?> elementClass = arrayElementClass.getComponentType();
        while (elementClass != null) {
            ++rank;
            elementClass = elementClass.getComponentType();
        }
        
        BaseArray newArray = newArray(TypeHelper.getType(arrayElementClass.getComponentType()), newSize);
        // Nothing is copied from an empty array; otherwise the smaller of the two lengths fits
        // both arrays.
        if (newElements != 0)
            tryFastCopy(BaseArray.wrapArray(curArray, 1, rank > 0), 0, newArray, 0, MathUtils.min(newSize, newElements));
        memory[0] = (T[])getArray(newArray);
    }

    /**
     * Narrows the long total to int.
     */
    public int getCount() {
        return (int)getInfo().totalLength;
    }

    public long getLongLength() {
        return getInfo().totalLength;
    }

    /**
     * Reads by zero-based position after checking rank 1 and bounds.
     */
    public Object getElementAt(int index) {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index >= getLowerBound(0) && index <= getUpperBound(0)) {
            return getValueAt(index);
        }
        throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
    }

    /**
     * Each index is checked against its own dimension; index1 is reported before index2.
     */
    public Object getValueByTwo(int index1, int index2) {
        if (getRank() != 2)
            throw new ArgumentException("The current Array does not have exactly two dimensions.");
        if (index1 >= getLowerBound(0) && index1 <= getUpperBound(0)) {
            if (index2 >= getLowerBound(1) && index2 <= getUpperBound(1)) {
                return getElementByIndices(new int[] { index1, index2 });
            }
            throw new IndexOutOfRangeException(
                "Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }
        throw new IndexOutOfRangeException(
            "Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
    }

    public Object getValueByThree(int index1, int index2, int index3) {
        if (getRank() != 3)
            throw new ArgumentException("The current Array does not have exactly three dimensions.");
        if (index1 >= getLowerBound(0) && index1 <= getUpperBound(0)) {
            if (index2 >= getLowerBound(1) && index2 <= getUpperBound(1)) {
                if (index3 >= getLowerBound(2) && index3 <= getUpperBound(2)) {
                    return getElementByIndices(new int[] { index1, index2, index3 });
                }
                throw new IndexOutOfRangeException(
                    "Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
            }
            throw new IndexOutOfRangeException(
                "Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        }
        throw new IndexOutOfRangeException(
            "Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");
    }

    /**
     * Range-checks the long index, then narrows it.
     */
    public Object getLongValue(long index) {
        if (index < 0 || index > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        return getElementAt((int)index);
    }

    public Object getLongValueByTwo(long index1, long index2) {
        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        return getValueByTwo((int)index1, (int)index2);
    }

    public Object getLongValueByThree(long index1, long index2, long index3) {
        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index3 < 0 || index3 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index3", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        return getValueByThree((int)index1, (int)index2, (int)index3);
    }

    /**
     * The index is made relative to the lower bound before the flat write; with a lower bound of 0
     * they are equal.
     */
    public void setElementAt(Object value, int index) {
        if (getRank() != 1)
            throw new ArgumentException("Array was not a one-dimensional array.");
        if (index >= getLowerBound(0) && index <= getUpperBound(0)) {
            setValueAt(value, index - getLowerBound(0));
        } else
            throw new IndexOutOfRangeException("index is outside the range of valid indexes for the current Array");
    }

    public void setValueTwo(Object value, int index1, int index2) {
        if (getRank() != 2)
            throw new ArgumentException("The current Array does not have exactly two dimensions.");
        if (index1 >= getLowerBound(0) && index1 <= getUpperBound(0)) {
            if (index2 >= getLowerBound(1) && index2 <= getUpperBound(1)) {
                setElementByIndices(value, new int[] { index1, index2 });
            } else
                throw new IndexOutOfRangeException(
                    "Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else
            throw new IndexOutOfRangeException(
                "Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");

    }

    public void setValueThree(Object value, int index1, int index2, int index3) {
        if (getRank() != 3)
            throw new ArgumentException("The current Array does not have exactly three dimensions.");
        if (index1 >= getLowerBound(0) && index1 <= getUpperBound(0)) {
            if (index2 >= getLowerBound(1) && index2 <= getUpperBound(1)) {
                if (index3 >= getLowerBound(2) && index3 <= getUpperBound(2)) {
                    setElementByIndices(value, new int[] { index1, index2, index3 });
                } else
                    throw new IndexOutOfRangeException(
                        "Index3 is outside the range of valid indexes for the corresponding dimension of the current Array");
            } else
                throw new IndexOutOfRangeException(
                    "Index2 is outside the range of valid indexes for the corresponding dimension of the current Array");
        } else
            throw new IndexOutOfRangeException(
                "Index1 is outside the range of valid indexes for the corresponding dimension of the current Array");

    }

    public void setLongValue(Object value, long index) {
        if (index < 0 || index > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        setElementAt(value, (int)index);
    }

    /**
     * Goes through setValueByIndices, which checks only the rank; bounds are checked by the
     * element accessors during the write.
     */
    public void setLongValueByTwo(Object value, long index1, long index2) {
        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        setValueByIndices(value, new int[] { (int)index1, (int)index2 });
    }

    public void setLongValueByThree(Object value, long index1, long index2, long index3) {
        if (index1 < 0 || index1 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index1", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index2 < 0 || index2 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index2", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        if (index3 < 0 || index3 > Integer.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("index3", "Value must be >= 0 and <= Int32.MaxValue.");
        }
        setValueByIndices(value, new int[] { (int)index1, (int)index2, (int)index3 });
    }

    /**
     * Stored upper bound: length - 1, or -1 for an unmeasured dimension of an empty array.
     */
    public int getUpperBound(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        else if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getInfo().lengths[dimension];
    }

    /**
     * Upper bound plus one, so 0 for an empty or unmeasured dimension.
     */
    public int getLength(int dimension) {
        if (dimension < 0)
            throw new IndexOutOfRangeException("dimension is less than zero");
        else if (dimension >= getRank()) {
            throw new IndexOutOfRangeException("dimension is equal to or greater than Rank");
        }
        return getInfo().lengths[dimension] + 1;
    }

    /**
     * Sorts the whole array with the default comparer.
     */
    public static void sort(BaseArray array) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, null, array.getLowerBound(0), array.getCount(), null);
    }

    public static <T> void sort(T[] array) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, wrapArray(array).getLowerBound(0), array.length, (Comparator<T>)null);
    }

    public static <T> void sort(T[] array, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        sort(array, 0, array.length, comparer);
    }

    /**
     * Wraps the delegate in ComparisonComparer.
     */
    public static <T> void sort(T[] array, ComparisonDelegate<T> comparison) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (comparison == null)
            throw new ArgumentNullException("comparison");
        sort(array, new ComparisonComparer<T>(comparison));
    }

    /**
     * items, when given, are permuted in step with keys.
     */
    public static void sort(BaseArray keys, BaseArray items) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getCount(), null);
    }

    public static void sort(BaseArray keys, Comparator comparer) {
        if (keys == null)
            throw new ArgumentNullException("array");
        sort(keys, null, keys.getLowerBound(0), keys.getCount(), comparer);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, 0, keys.length, null);
    }

    public static <T> void sort(T[] array, int index, int length) {
        sort(array, index, length, (Comparator<T>)null);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, Comparator<TKey> comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, 0, keys.length, comparer);
    }

    public static void sort(BaseArray keys, BaseArray items, Comparator comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");
        sort(keys, items, keys.getLowerBound(0), keys.getCount(), comparer);
    }

    public static void sort(BaseArray array, int index, int length) {
        sort(array, null, index, length, null);
    }

    public static void sort(BaseArray array, int index, int length, Comparator comparer) {
        sort(array, null, index, length, comparer);
    }

    /**
     * Ranges of 0 or 1 elements are already sorted and return without calling the comparer. Larger
     * ranges go to the key/item overload with no items; a null comparer becomes Comparer2's
     * default.
     */
    public static <T> void sort(T[] array, int index, int length, Comparator<T> comparer) {
        if (array == null)
            throw new ArgumentNullException("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        if (array.length - index < length) {
            throw new ArgumentException(
                "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
        if (length > 1) {
            if (comparer != null && comparer != (Comparer2)Comparer2.getDefault())
                sort(array, null, index, length, comparer);
            else
                sort(array, null, index, length, Comparer2.getDefault());
        }
    }

    public static void sort(BaseArray keys, BaseArray items, int index, int length) {
        sort(keys, items, index, length, null);
    }

    public static <TKey, TValue> void sort(TKey[] keys, TValue[] items, int index, int length) {
        sort(keys, items, index, length, null);
    }

    /**
     * Validates the key range and, when items is given, that the same range fits in items, then
     * quick-sorts keys over [index, index + length - 1], swapping items at the same positions so
     * each item stays paired with its key.
     */
    public static <TKey, TValue> void sort(
            TKey[] keys, TValue[] items,
            int index,
            int length,
            Comparator<TKey> comparer) {
        if (keys == null)
            throw new ArgumentNullException("keys");

        if (index < 0 || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index" , "Non-negative number required");
        }
        if (keys.length - index < length || items != null && index > items.length - length)
            throw new ArgumentException(
                "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");

        // Null is replaced by Comparer2's default before the sort.
        if (comparer == null) {
            comparer = (Comparator<TKey>)Comparer2.getDefault();
        }

        if (length > 1) {
            if (comparer != null && comparer != (Comparer2)Comparer2.getDefault()) {
                quickSort(keys, items, index, index + length -1, comparer);
            } else {
                quickSort(keys, items, index, index + length -1, Comparer2.getDefault());
            }
        }
    }

    /**
     * Recursive Hoare-style partition around the middle key's value. With keys [3, 1, 2] the pivot
     * is 1, the scans stop at i = 0 and j = 1, the swap gives [1, 3, 2] and the cursors cross;
     * only the right part [3, 2] recurses and ends as [2, 3], giving [1, 2, 3].
     */
    @SuppressWarnings("unchecked")
    private static <TKey, TValue> void quickSort(TKey[] keys, TValue[] items, int start, int end, Comparator<TKey> comparer) {
        int i = start;
        int j = end;
        // The pivot value is captured rather than its index, so swaps that move the pivot slot do
        // not change it.
        TKey value = keys[(i + j) / 2];
        do {
            // The scans stop on elements equal to the pivot, so runs of equal keys are split
            // between both sides.
            while(comparer.compare(keys[i], value) < 0) {
                i++;
            }
            while(comparer.compare(keys[j], value) > 0) {
                j--;
            }
            if(i <= j) {
                TKey tmp = keys[i];
                keys[i] = keys[j];
                keys[j] = tmp;

                if(items != null) {
                    TValue tmpv = items[i];
                    items[i] = items[j];
                    items[j] = tmpv;
                }

                i++;
                j--;
            }
            if(i >= j)
                break;
        } while(true);
        if(start < j)
            quickSort(keys, items, start, j, comparer);
        if(i < end)
            quickSort(keys, items, i, end, comparer);
    }

    /**
     * Validates rank, matching lower bounds and the range for keys and items. When the keys'
     * backing array is an Object[] and items is null or also backed by an Object[], sorting runs
     * directly on those arrays; otherwise it goes through getElementAt and setElementAt, boxing
     * primitive elements. A null comparer becomes Comparer2's default, and ranges of one element
     * or fewer are left as they are.
     */
    public static void sort(BaseArray array, BaseArray items, int index, int length, Comparator comparer) {
        if (array == null)
            throw new ArgumentNullException("keys");
        if (array.getRank() != 1 || (items != null && items.getRank() != 1))
            throw new RankException("Only single dimension arrays are supported");
        if (items != null && array.getLowerBound(0) != items.getLowerBound(0))
            throw new ArgumentException("Lower bounds must match");
        if (index < array.getLowerBound(0) || length < 0) {
            throw new ArgumentOutOfRangeException(length < 0 ? "length" : "index", "Non-negative number required");
        }
        // count - (index - lowerBound) < length rejects a range that runs past the end; with 10
        // keys, index 7 and length 4 gives 3 < 4.
        if (array.getCount() - (index - array.getLowerBound(0)) < length
                || items != null && index - items.getLowerBound(0) > items.getCount() - length)
            throw new ArgumentException(
                "Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        if (length > 1) {
            Object keyArray = getArray(array);
            Object itemArray = null;
            if (items != null)
                itemArray = getArray(items);
            Object[] lKeys = keyArray instanceof Object[] ? (Object[])keyArray : null;
            Object[] lValues = null;
            if (lKeys != null)
                lValues = itemArray instanceof Object[] ? (Object[])itemArray : null;
            if (comparer == null)
                comparer = Comparer2.getDefault();
            // lValues is set only when keys are Object[], so the fast path needs keys as Object[]
            // and, when items is given, items as Object[] too.
            if (lKeys != null && (items == null || lValues != null))
                introSort(lKeys, lValues, comparer, index, index + length - 1);
            else
                introSort(array, items, comparer, index, index + length - 1);
        }
    }

    /**
     * >> binds more loosely than -, so this is first + ((last - first) >> 1), a midpoint that
     * cannot overflow.
     */
    private static int getMiddle(int first, int last) {
        return first + (last - first >> 1);
    }

    /**
     * Orders one pair in place, swapping the matching items too; used to order the left, middle
     * and right elements before partitioning.
     */
    private static void swapIfGreater(Object[] objA, Object[] objB, Comparator comparer, int i, int j) {
        try {
            if (i != j && comparer.compare((Object)objA[i], (Object)objA[j]) > 0) {
                Object tmp = objA[i];
                objA[i] = objA[j];
                objA[j] = tmp;
                if (objB != null) {
                    Object tmpItem = objB[i];
                    objB[i] = objB[j];
                    objB[j] = tmpItem;
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException(
                "index is outside the range of valid indexes during the sorting operation", e);
        } catch (com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Exception e2) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e2);
        }
    }

    /**
     * Same as the Object[] form, through getElementAt and setElementAt.
     */
    private static void swapIfGreater(BaseArray keys, BaseArray items, Comparator comparer, int i, int j) {
        try {
            if (i != j && comparer.compare(keys.getElementAt(i), keys.getElementAt(j)) > 0) {
                Object tmp = keys.getElementAt(i);
                keys.setElementAt(keys.getElementAt(j), i);
                keys.setElementAt(tmp, j);
                if (items != null) {
                    Object tmpItem = items.getElementAt(i);
                    items.setElementAt(items.getElementAt(j), i);
                    items.setElementAt(tmpItem, j);
                }
            }
        } catch (IndexOutOfRangeException e) {
            throw new ArgumentOutOfRangeException(
                "index is outside the range of valid indexes during the sorting operation", e);
        } catch (com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Exception e2) {
            throw new InvalidOperationException("Unexpected exception during the sorting operation", e2);
        }
    }

    /**
     * Quicksort with median-of-three pivot selection. After the three swapIfGreater calls objA[lo]
     * <= objA[middle] <= objA[hi], and the middle value becomes the pivot. The partition scans
     * stop on elements equal to the pivot, and items follow every key swap. The smaller part is
     * sorted recursively and the loop goes on with the larger one, which keeps the recursion depth
     * logarithmic in the range length.
     */
    private static void introSort(Object[] objA, Object[] objB, Comparator comparer, int lo, int hi) {
        do {
            int left = lo;
            int right = hi;
            int middle = getMiddle(left, right);
            swapIfGreater(objA, objB, comparer, left, middle);
            swapIfGreater(objA, objB, comparer, left, right);
            swapIfGreater(objA, objB, comparer, middle, right);
            Object pivot = objA[middle];
            do {
                try {
                    while (comparer.compare((Object)objA[left], pivot) < 0) {
                        left++;
                    }
                    while (comparer.compare(pivot, (Object)objA[right]) < 0) {
                        right--;
                    }
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException(
                        "index is outside the range of valid indexes during the sorting operation",
                        e);
                } catch (com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Exception e2) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation",
                        e2);
                }
                if (left > right) {
                    break;
                }
                // Equal cursors point at one element, so nothing is swapped but both still move
                // past it.
                if (left < right) {
                    Object tmp = objA[left];
                    objA[left] = objA[right];
                    objA[right] = tmp;
                    if (objB != null) {
                        Object tmpItem = objB[left];
                        objB[left] = objB[right];
                        objB[right] = tmpItem;
                    }
                }
                left++;
                right--;
            } while (left <= right);
            int leftSize = right - lo;
            int rightSize = hi - left;
            if (leftSize <= rightSize) {
                if (lo < right)
                    introSort(objA, objB, comparer, lo, right);
                lo = left;
                // continue in a do-while jumps to the loop condition, so the loop goes on with lo
                // moved to the start of the right part.
                continue;
            }
            if (left < hi)
                introSort(objA, objB, comparer, left, hi);
            hi = right;
        } while (lo < hi);
    }

    /**
     * Same algorithm as the Object[] form, reading and writing through getElementAt and
     * setElementAt, which check rank and bounds on every access.
     */
    private static <T> void introSort(BaseArray objA, BaseArray objB, Comparator comparer, int lo, int hi) {
        do {
            int left = lo;
            int right = hi;
            int middle = getMiddle(left, right);
            swapIfGreater(objA, objB, comparer, left, middle);
            swapIfGreater(objA, objB, comparer, left, right);
            swapIfGreater(objA, objB, comparer, middle, right);
            Object pivot = objA.getElementAt(middle);
            do {
                try {
                    while (comparer.compare(objA.getElementAt(left), pivot) < 0)
                        left++;
                    while (comparer.compare(pivot, objA.getElementAt(right)) < 0)
                        right--;
                } catch (IndexOutOfRangeException e) {
                    throw new ArgumentOutOfRangeException(
                        "index is outside the range of valid indexes during the sorting operation",
                        e);
                } catch (com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.Exception e2) {
                    throw new InvalidOperationException("Unexpected exception during the sorting operation",
                        e2);
                }
                if (left > right) {
                    break;
                }
                if (left < right) {
                    Object tmp = objA.getElementAt(left);
                    objA.setElementAt(objA.getElementAt(right), left);
                    objA.setElementAt(tmp, right);
                    if (objB != null) {
                        Object tmpItem = objB.getElementAt(left);
                        objB.setElementAt(objB.getElementAt(right), left);
                        objB.setElementAt(tmpItem, right);
                    }
                }
                // These guards keep left and right from wrapping around at the int limits.
                if (left != Integer.MAX_VALUE)
                    left++;
                if (right != Integer.MIN_VALUE)
                    right--;
            } while (left <= right);
            int leftSize = right - lo;
            int rightSize = hi - left;
            if (leftSize <= rightSize) {
                if (lo < right)
                    introSort(objA, objB, comparer, lo, right);
                lo = left;
                continue;
            }
            if (left < hi)
                introSort(objA, objB, comparer, left, hi);
            hi = right;
        } while (lo < hi);
    }

    /**
     * Java arrays do not override hashCode, so this is the backing array's identity hash, and two
     * wrappers of one array hash alike.
     */
    @Override
    public int hashCode() {
        return getArray().hashCode();
    }

    protected final boolean arrayEquals(BaseArray other) {
        return TypeUtils.valueEquals(getArray(), other.getArray());
    }

    /**
     * Null and self are handled first, and an object whose TypeUtils type differs from this
     * wrapper's is unequal; otherwise the backing arrays are compared with TypeUtils.valueEquals.
     */
    @Override
    public boolean equals(Object obj) {
        if (TypeUtils.referenceEquals(null, obj))
            return false;
        if (TypeUtils.referenceEquals(this, obj))
            return true;
        if (TypeUtils.getType(obj) != TypeUtils.getType(this))
            return false;
        if (obj instanceof BaseArray)
            return arrayEquals((BaseArray)obj);
        return arrayEquals(wrapArray(obj));
    }

}
