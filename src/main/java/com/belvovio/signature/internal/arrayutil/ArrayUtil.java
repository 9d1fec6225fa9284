package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.collections4.ObjectComparer;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArrayRankException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidCastException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Comparator;

@Deprecated
@SuppressWarnings({"rawtypes", "SpellCheckingInspection"})
public final class ArrayUtil {
    private ArrayUtil() {
        // static API
    }

    //region IndexOf

    public static int indexOf(int[] array, int value, int startIndex, int count) {
        if (array == null)
            throw new NullPointerException("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new ArgumentOutOfRangeException2("startIndex");
        int endIndex = startIndex + count;
        if (count < 0 || endIndex > array.length)
            throw new ArgumentOutOfRangeException2("count");

        for (int i = startIndex; i < endIndex; i++) {
            if (value == array[i])
                return i;
        }
        return -1;
    }

    public static int indexOf(byte[] array, byte value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new ArgumentOutOfRangeException2("startIndex");
        int endIndex = startIndex + count;
        if (count < 0 || endIndex > array.length)
            throw new ArgumentOutOfRangeException2("count");

        for (int i = startIndex; i < endIndex; i++) {
            if (value == array[i])
                return i;
        }
        return -1;
    }

    public static int indexOf(int[] array, int value) {
        return indexOf(array, value, 0, array.length);
    }

    public static int indexOf(Object[] array, Object value) {
        return indexOf(array, value, 0, array.length);
    }

    public static int indexOf(Object[] array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (startIndex < 0 || startIndex > array.length)
            throw new ArgumentOutOfRangeException2("startIndex");
        int endIndex = startIndex + count;
        if (count < 0 || endIndex > array.length)
            throw new ArgumentOutOfRangeException2("count");

        if (value == null) {
            for (int i = startIndex; i < endIndex; i++) {
                if (array[i] == null)
                    return i;
            }
        } else {
            for (int i = startIndex; i < endIndex; i++) {
                if (value.equals(array[i]))
                    return i;
            }
        }
        return -1;
    }
    //endregion

    //region LastIndexOf

    public static int lastIndexOf(int[] array, int value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (array.length == 0) {
            return -1;
        }
        if (startIndex < 0 || startIndex >= array.length)
            throw new ArgumentOutOfRangeException2("startIndex");
        if (count < 0 || count > startIndex + 1)
            throw new ArgumentOutOfRangeException2("count");
        int endIndex = startIndex - count + 1;

        for (int i = startIndex; i >= endIndex; i--) {
            if (value == array[i])
                return i;
        }
        return -1;
    }

    public static int lastIndexOf(Object[] array, Object value, int startIndex, int count) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (array.length == 0) {
            return -1;
        }
        if (startIndex < 0 || startIndex >= array.length)
            throw new ArgumentOutOfRangeException2("startIndex");
        if (count < 0 || count > startIndex + 1)
            throw new ArgumentOutOfRangeException2("count");
        int endIndex = startIndex - count + 1;

        for (int i = startIndex; i >= endIndex; i--) {
            if (ObjectTypes.areEqual(value, array[i])) {
                return i;
            }
        }
        return -1;
    }
    //endregion

    //region Reverse

    public static void reverse(float[] array) {
        reverse(array, 0, array.length);
    }

    public static void reverse(float[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            float temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(Object[] array) {
        reverse(array, 0, array.length);
    }

    public static void reverse(Object[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            Object temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(int[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            int temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(byte[] array) {
        reverse(array, 0, array.length);
    }

    public static void reverse(byte[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            byte temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(boolean[] array) {
        reverse(array, 0, array.length);
    }

    public static void reverse(boolean[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            boolean temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(char[] array, int index, int length) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (index < 0 || length < 0)
            throw new ArgumentOutOfRangeException2(index < 0 ? "index" : "length");
        if (array.length - index < length)
            throw new ArgumentOutOfRangeException2("length");

        int i = index;
        int j = index + length - 1;
        while (i < j) {
            char temp = array[i];
            array[i] = array[j];
            array[j] = temp;
            i++;
            j--;
        }
    }

    public static void reverse(char[] array) {
        reverse(array, 0, array.length);
    }
    //endregion

    //region ClearRange

    public static void clearRange(byte[] array, int index, int length) {
        Arrays.fill(array, index, index + length, (byte) 0);
    }

    public static void clearRange(int[] array, int index, int length) {
        Arrays.fill(array, index, index + length, 0);
    }

    public static void clearRange(char[] array, int index, int length) {
        Arrays.fill(array, index, index + length, '\0');
    }

    public static void clearRange(short[] array, int index, int length) {
        Arrays.fill(array, index, index + length, (short) 0);
    }

    public static void clearRange(long[] array, int index, int length) {
        Arrays.fill(array, index, index + length, 0L);
    }

    public static void clearRange(boolean[] array, int index, int length) {
        Arrays.fill(array, index, index + length, false);
    }

    public static void clearRange(Object[] array, int index, int length) {
        Arrays.fill(array, index, index + length, null);
    }
    //endregion

    //region FillRange

    public static void fillRange(byte[] array, int index, int length, byte value) {
        Arrays.fill(array, index, index + length, value);
    }
    //endregion

    //region SortRange

    public static void sortRange(int[] array, int index, int length) {
        Arrays.sort(array, index, index + length);
    }

    public static void sortRange(byte[] array, int index, int length) {
        Arrays.sort(array, index, index + length);
    }
    //endregion

    //region Sort

    public static void sort(int[] array) {
        Arrays.sort(array);
    }

    public static void sort(String[] array) {
        Arrays.sort(array);
    }

    @SuppressWarnings("unchecked")
    public static void sort(String[] array, Comparator comparator) {
        Arrays.sort(array, comparator);
    }

    @SuppressWarnings("unchecked")
    public static void sort(Object[] array, Comparator comparator) {
        Arrays.sort(array, comparator);
    }
    //endregion

    public static Object cloneArray(Object array) {
        if (array instanceof int[]) {
            return ((int[]) array).clone();
        }
        if (array instanceof Object[]) {
            return ((Object[]) array).clone();
        }
        if (array instanceof byte[]) {
            return ((byte[]) array).clone();
        }
        if (array instanceof char[]) {
            return ((char[]) array).clone();
        }
        if (array instanceof short[]) {
            return ((short[]) array).clone();
        }
        if (array instanceof long[]) {
            return ((long[]) array).clone();
        }
        if (array instanceof float[]) {
            return ((float[]) array).clone();
        }
        if (array instanceof double[]) {
            return ((double[]) array).clone();
        }
        return null;
    }

    public static short[] toUnsignedShorts(byte[] bytes) {
        short[] result = new short[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (short) (bytes[i] & 0xFF);
        }
        return result;
    }

    public static byte[] toByteArray(short[] shorts) {
        byte[] result = new byte[shorts.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (shorts[i] & 0xFF);
        }
        return result;
    }

    public static boolean containsSubsequence(byte[] buffer, byte[] values) {
        if (buffer == null || values == null)
            return false;

        byte firstByte = values[0];
        final int length = buffer.length;
        final int valuesLength = values.length;
        if (valuesLength > length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (buffer[i] == firstByte) {
                int j = i + 1;
                int subsequenceStart = 1;
                int subsequenceEnd = j + valuesLength - 1;
                if (subsequenceEnd > length) {
                    return false;
                }
                while (j < subsequenceEnd) {
                    if (buffer[j] != values[subsequenceStart]) {
                        break;
                    }
                    j++;
                    subsequenceStart++;
                }
                // all subsequence found
                if (j == subsequenceEnd) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkByteRange(byte[] bytes, int offset, int length) {
        if (bytes == null)
            throw new ArgumentNullException2("bytes");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset");
        if (offset > bytes.length - length)
            throw new ArgumentOutOfRangeException2("offset + length");
    }

    public static void checkIntRange(int[] values, int offset, int length) {
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length");
        if (offset < 0)
            throw new ArgumentOutOfRangeException2("offset");
        if (offset > values.length - length)
            throw new ArgumentOutOfRangeException2("offset + length");
    }

    public static String toAsciiString(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        while (length > 0) {
            char ch = (char) bytes[offset];
            if (Character.isISOControl(ch)) {
                ch = '.';
            } else if (ch > 127) {
                ch = (char) (1024 + 144 + ch);
            }
            sb.append(ch);
            offset++;
            length--;
        }
        return sb.toString();
    }

    public static String toString2(float[] a, int offset, int length) {
        StringBuilder sb = new StringBuilder("[");
        while (length > 0) {
            sb.append(a[offset]).append("; ");
            offset++;
            length--;
        }
        sb.append("]");
        return sb.toString();
    }

    public static String toString3(double[] a, int offset, int length) {
        StringBuilder sb = new StringBuilder("[");
        while (length > 0) {
            sb.append(a[offset]).append("; ");
            offset++;
            length--;
        }
        sb.append("]");
        return sb.toString();
    }

    public static String hexDump(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        int maxCount = 16;
        int toIndex = length - offset;
        for (int i = offset; i < toIndex; i += 16) {
            if (i + maxCount > toIndex) {
                maxCount = toIndex - i;
            }
            sb.append(toHexString(bytes, i, maxCount)).append(" | ") //
                    .append(toAsciiString(bytes, i, maxCount)).append("\n");
        }
        return sb.toString();
    }

    public static String toHexString(byte[] bytes, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        while (length > 0) {
            sb.append(Int32.toStringWithFormat(bytes[offset] & 0xff, "x2")).append(" ");
            offset++;
            length--;
        }
        return sb.toString();
    }

    public static int getRank(Object array) {
        int rank = 0;
        for (Class type = array.getClass(); type.isArray(); ) {
            rank++;
            type = type.getComponentType();
        }
        return rank;
    }

    public static int getLowerBound(Object array, int dimension) {
        if (array == null) {
            throw new NullReferenceException2();
        }
        if (dimension < 0 || getRank(array) - 1 < dimension) {
            throw new ArgumentException2("invalid dimension");
        }

        return 0; // always zero based
    }

    public static int getUpperBound(Object array, int dimension) {
        if (array == null) {
            throw new NullReferenceException2("array is null");
        }
        if (dimension < 0 || getRank(array) - 1 < dimension) {
            throw new ArgumentException2("invalid dimension");
        }

        for (int i = 0; i < dimension; i++) {
            array = Array.get(array, 0);
            // return -1 if a nested array is missing
            if (array == null)
                return -1;
        }
        return Array.getLength(array) - 1;
    }

    public static int getLength(Object array, int dimension) {
        if (array == null) {
            throw new NullReferenceException2("array is null");
        }
        return (getUpperBound(array, dimension) + 1);
    }

    public static void setValue(Object array, Object value, int index) {
        if (array == null) {
            throw new NullReferenceException2();
        }
        Array.set(array, index, value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] newArray(Class<T> type, int size) {
        boolean isCloneable = CloneBase.class.isAssignableFrom(type);
        Object[] array = (Object[]) Array.newInstance(type, size);
        if (isCloneable) {
            try {
                Constructor<T> defaultConstructor = type.getConstructor();
                for (int i = 0; i < array.length; i++) {
                    array[i] = defaultConstructor.newInstance();
                }
            } catch (Exception x) {
                throw new RuntimeException(x);
            }
        }
        return (T[]) array;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[][] newMatrix(Class<T> type, int dim1, int dim2) {
        Object[][] array = (Object[][]) Array.newInstance(type, dim1, dim2);
        for (int i = 0; i < dim1; i++)
            for (int j = 0; j < dim2; j++) {
                T arrayElement;
                try {
                    arrayElement = type.newInstance();
                } catch (Exception x) {
                    throw new RuntimeException(x);
                }
                array[i][j] = arrayElement;
            }
        return (T[][]) array;
    }


    public static class ComparatorAdapter<T> implements Comparator<T> {
        private final GenericComparer<T> delegate;

        public ComparatorAdapter(GenericComparer<T> delegate) {
            this.delegate = delegate;
        }

        public int compare(T obj1, T obj2) {
            return delegate.compare(obj1, obj2);
        }
    }

    public static <T extends SCC14Decoder<T>> void copyElements( //
                                                                 T[] source, int sourceIndex, T[] target, int targetIndex, int count) {
        if (source == null)
            throw new ArgumentNullException2("src");
        if (target == null)
            throw new ArgumentNullException2("dest");
        if (count < 0)
            throw new ArgumentOutOfRangeException2("length", "Non-negative number required.");
        if (sourceIndex < 0)
            throw new ArgumentOutOfRangeException2("srcPos", "Non-negative number required.");
        if (targetIndex < 0)
            throw new ArgumentOutOfRangeException2("destPos", "Non-negative number required.");
        if (sourceIndex > source.length - count)
            throw new ArgumentException2("length");
        if (targetIndex > target.length - count)
            throw new ArgumentException2(
                    ErrorText.concat4(new String[]{"Destination array was not long enough. Check ", "destIndex and length"}),
                    ErrorText.empty);

        int targetEnd = sourceIndex + count;
        for (int i = sourceIndex, j = targetIndex; i < targetEnd; i++, j++) {
            target[j] = (T) source[i].Clone();
        }
    }

    public static void copyArray(Object source, int sourceIndex, Object target, int targetIndex, int count) {
        if (target == null)
            throw new ArgumentNullException2("dest");
        if (ArrayUtil.isAllNull(source) && ArrayUtil.isAllNull(target)) {
            return;
        }
        if (source.getClass().getComponentType() != target.getClass().getComponentType()) {
            if (!(source.getClass().getComponentType() == Object.class || // for Object[] source
                    target.getClass().getComponentType() == Object.class   // for Object[] target
            ))
                throw new InvalidCastException2(source.getClass().getComponentType() + " != " + target.getClass().getComponentType());
        }
        if (CloneBase.class.isAssignableFrom(source.getClass().getComponentType())) { // need to clone by calling Clone method
            Object[] tmp = new Object[count];
            for (int i = 0; i < count; i++) {
                Array.set(tmp, i, ((CloneBase) Array.get(source, sourceIndex + i)).Clone());
            }
            System.arraycopy(tmp, 0, target, targetIndex, count);
        } else {
            System.arraycopy(source, sourceIndex, target, targetIndex, count);
        }
    }

    public static Object[] createArray(ManagedType elementType, int... lengths) {
        throw new NotImplementedException2();
    }

    public static Object[] createArray(ManagedType elementType, long... lengths) {
        throw new NotImplementedException2();
    }

    public static Object[] createDefaultArray(ManagedType elementType, int length) {
        Class elementClass = elementType.getRuntimeClass();
        Object[] array = ArrayUtil.newArray(elementClass, length);
        if (elementType.isPrimitiveCheck()) {
            for (int i = 0, ln = array.length; i < ln; i++) {
                if (elementClass.equals(Boolean.class)) {
                    array[i] = false;
                } else if (elementClass.equals(Character.class)) {
                    array[i] = '\u0000';
                } else if (elementClass.equals(Double.class)) {
                    array[i] = 0D;
                } else if (elementClass.equals(Float.class)) {
                    array[i] = 0F;
                } else if (elementClass.equals(Byte.class)) {
                    array[i] = (byte) 0;
                } else if (elementClass.equals(Integer.class)) {
                    array[i] = 0;
                } else if (elementClass.equals(Long.class)) {
                    array[i] = 0L;
                } else if (elementClass.equals(Short.class)) {
                    array[i] = (short) 0;
                } else {
                    array[i] = 0;
                }
            }
        }
        return array;
    }

    public static Object[] createArray(ManagedType elementType, int[] lengths, int[] lowerBounds) {
        throw new NotImplementedException2();
    }

    public static Object[] createArray(ManagedType elementType, int length1, int length2) {
        throw new NotImplementedException2();
    }

    public static Object[] createArray(ManagedType elementType, int length1, int length2, int length3) {
        throw new NotImplementedException2();
    }

    private static boolean isAllNull(Object array) {
        boolean isNull = true;
        if (array != null) {
            for (int i = 0; i < Array.getLength(array); i++) {
                if (Array.get(array, i) != null) {
                    isNull = false;
                    break;
                }
            }
        }
        return isNull;
    }

    //region BinarySearch

    public static int binarySearch(Object[] array, Object value) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (value == null)
            return -1;
        if (getRank(array) > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (array.length == 0)
            return -1;
        if (!(value instanceof Comparable))
            throw new ArgumentException2("value does not support IComparable.");

        return binarySearchCore(array, getLowerBound(array, 0), getLength(array, 0), value, null);
    }

    public static int binarySearch(Object[] array, Object value, Comparator comparator) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (getRank(array) > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (array.length == 0)
            return -1;
        if ((comparator == null) && (value != null) && !(value instanceof Comparable))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");

        return binarySearchCore(array, getLowerBound(array, 0), getLength(array, 0), value, comparator);
    }

    public static int binarySearch(Object[] array, int index, int length, Object value) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (getRank(array) > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index < getLowerBound(array, 0))
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "Value has to be >= 0.");
        if (index > getLowerBound(array, 0) + getLength(array, 0) - length)
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        if (array.length == 0)
            return -1;
        if (value != null && !(value instanceof Comparable))
            throw new ArgumentException2("value does not support IComparable");

        return binarySearchCore(array, index, length, value, null);
    }

    public static int binarySearch(Object[] array, int index, int length, Object value, Comparator comparator) {
        if (array == null)
            throw new ArgumentNullException2("array");
        if (getRank(array) > 1)
            throw new ArrayRankException("Only single dimension arrays are supported.");
        if (index < getLowerBound(array, 0))
            throw new ArgumentOutOfRangeException2("index", "index is less than the lower bound of array.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", "Value has to be >= 0.");
        if (index > getLowerBound(array, 0) + getLength(array, 0) - length)
            throw new ArgumentException2("index and length do not specify a valid range in array.");
        if (array.length == 0)
            return -1;
        if ((comparator == null) && (value != null) && !(value instanceof Comparable))
            throw new ArgumentException2("comparer is null and value does not support IComparable.");

        return binarySearchCore(array, index, length, value, comparator);
    }

    @SuppressWarnings("unchecked")
    static int binarySearchCore(Object[] array, int index, int length, Object value, Comparator comparator) {
        if (comparator == null) {
            comparator = ObjectComparer.currentComparer;
        }
        int lo = index;
        int hi = index + length - 1;
        int i = 0;
        while (lo <= hi) {
            i = lo + ((hi - lo) / 2);
            Object item = array[i];
            int r;
            try {
                r = comparator.compare(item, value);
            } catch (Exception e) {
                throw new InvalidOperationException2("value is not of the same type", e);
            }
            if (r == 0)
                return i;
            if (r > 0)
                hi = i - 1;
            else
                lo = i + 1;
        }
        return ~lo;
    }

    //endregion

}
