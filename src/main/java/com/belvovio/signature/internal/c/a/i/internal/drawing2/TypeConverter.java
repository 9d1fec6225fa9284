package com.belvovio.signature.internal.c.a.i.internal.drawing2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.lang.reflect.Array;

/**
 * Converts values and arrays of values to a target type.
 */
public final class TypeConverter {
    /**
     * Converts a value to the target type.
     * @param targetType Target type
     * @param value Source value
     * @return Converted value
     */
    public static <T> T convert(Class<T> targetType, Object value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        // An Object target returns the value unchanged, with no conversion.
        if (targetType == Object.class) {
            return (T) value;
        }

        // intValue truncates the value first. Only byte targets with a value above 127 take the
        // narrowing cast, so 200 or 200.7 become (byte) -56. Everything else falls through with
        // the original value.
        if (value instanceof Number) {
            int number = ((Number) value).intValue();
            if (targetType == Byte.class || targetType == byte.class) {
                // wrapping value in byte
                if (number > 127)
                    return (T) Convert2.convertTo((byte) number, TypeHelper.<T>wrapperType(targetType));
            }
        } else if (value instanceof Character) {
            char ch = ((Character) value).charValue();
            if (targetType == Byte.class || targetType == byte.class) {
                // handling implicit conversion from char to byte
                return (T) Convert2.convertTo((byte) ch, TypeHelper.<T>wrapperType(targetType));
            }
        }
        // The wrapper type is passed so that primitive targets such as int.class map to their
        // boxed class.
        return (T) Convert2.convertTo(value, TypeHelper.wrapperType(targetType));
    }

    /**
     * The result has the full length of the source array, not the length argument, and only the
     * first length slots are filled. Example: a source of length 10 with offset 4 and length 3
     * gives a 10-element array whose slots 0 to 2 hold source items 4 to 6. Null items become the
     * target type's default value.
     */
    public static <T> T convertArray(Class<?> targetType, Object array, int offset, int length) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }
        int[] dims = new int[] { Array.getLength(array) };
        Object newArray = TypeHelper.newArray(targetType, dims);
        for (int i = 0; i < length; i++) {
            Object value = Array.get(array, offset + i);
            if (value == null) {
                Array.set(newArray, i, TypeHelper.defaultValue(targetType));
            } else {
                Array.set(newArray, i, TypeConverter.convert(targetType, value));
            }
        }
        return (T) newArray;
    }

    public static <T> T convertWholeArray(Class<?> targetType, Object array) {
        return TypeConverter.convertArray(targetType, array, 0, Array.getLength(array));
    }

    /**
     * This does not convert anything. The action runs only when the value already is an instance
     * of targetType; otherwise the method returns false and the action is not called.
     */
    public static <T> boolean tryConvert(Class<?> targetType, Object value, ActionDelegate2<T> action) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        if (action == null) {
            throw new ArgumentNullException("action");
        }
        if (TypeHelper.isInstance(value, targetType)) {
            action.invoke((T) value);
            return true;
        }
        return false;
    }

    /**
     * Determines whether the specified value is numeric type.
     * @param value The value
     * @return <code>true</code>, if the specified value is numeric; otherwise, <code>false</code>
     */
    public static boolean isNumericValue(Object value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return isNumericType(value.getClass());
    }

    /**
     * Determines whether the specified type is numeric.
     * @param type Type of value
     * @return <code>true</code>, if type is numeric; otherwise, <code>false</code>
     */
    public static boolean isNumericType(Class<?> type) {
        if (type == null) {
            throw new ArgumentNullException("type");
        }

        java.lang.Class typeID = type;
        return isIntegralType(typeID) || isFloatingType(typeID);
    }

    /**
     * Determines whether the specified type is integral type.
     * @param type The type
     * @return <code>true</code>, if the specified type is integral; otherwise, <code>false</code>
     */
    public static boolean isIntegralType(Class<?> type)
    {
        // Only byte and int count as integral. Short, long and char are not numeric here.
        return type == byte.class || type == int.class
                || type == Byte.class || type == Integer.class;
    }

    /**
     * Determines whether the specified type is floating point type.
     * @param type The type
     * @return <code>true</code>, if the specified type is floating point type; otherwise, <code>false</code>
     */
    public static boolean isFloatingType(Class<?> type)
    {
        return type == float.class || type == double.class
                || type == Float.class || type == Double.class;
    }

    private TypeConverter() {
    }
}
