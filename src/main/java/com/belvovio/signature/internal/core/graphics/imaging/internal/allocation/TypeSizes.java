/*
 * Estimates the byte size of a type for the allocators' budget arithmetic. Primitives and their
 * boxed classes get fixed sizes, and generic-flagged types count as one reference. Other types sum
 * the sizes of their fields, recursing into value-like field types. No alignment or header bytes
 * are added.
 */
package com.belvovio.signature.internal.core.graphics.imaging.internal.allocation;

import com.belvovio.signature.internal.core.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.reflection.FieldBase;

public final class TypeSizes
{
    private TypeSizes()
    {
    }

    public static long byteCount(Class<?> type, int count)
    {
        // Multiplies in long so a large count cannot overflow int: 1000000000 ints gives
        // 4000000000.
        return sizeOf(TypeHelper.typeOf(type))*(long)count;
    }

    public static int sizeOf(AbstractType type)
    {
        if (type.isPrimitiveValue())
        {
            return primitiveSize(type);
        }

        if (type.hasGenericFlag())
        {
            return ImageAttributes2.referenceSize();
        }

        // Performs recursive scan of all fields to determine exact size.
        int result = 0;

        // Fields are summed with no padding, so an int, a long and a double give 4 + 8 + 8 = 20. A
        // field type that matches none of the three branches adds nothing.
        for (FieldBase field : type.getFields(52))
        {
            AbstractType fieldType = field.getFieldType();

            if (fieldType.isPrimitiveValue())
            {
                result += primitiveSize(fieldType);
            }
            else if (fieldType.isValueTypeLike())
            {
                result += sizeOf(fieldType);
            }
            else if (fieldType.isNotPublicVisibility())
            {
                result += ImageAttributes2.referenceSize();
            }
        }

        return result;
    }

    private static int primitiveSize(AbstractType primitiveType)
    {
        // A primitive class and its wrapper map to the same size, with boolean counted as one
        // byte; any other class throws ArgumentException.
        Class<?> clazz = primitiveType.getUnderlyingClass();

        if (clazz == Boolean.TYPE || clazz == Boolean.class)
        {
            return 1;
        }
        if (clazz == Byte.TYPE || clazz == Byte.class)
        {
            return 1;
        }
        if (clazz == Short.TYPE || clazz == Short.class)
        {
            return 2;
        }
        if (clazz == Integer.TYPE || clazz == Integer.class)
        {
            return 4;
        }
        if (clazz == Long.TYPE || clazz == Long.class)
        {
            return 8;
        }
        if (clazz == Float.TYPE || clazz == Float.class)
        {
            return 4;
        }
        if (clazz == Double.TYPE || clazz == Double.class)
        {
            return 8;
        }
        if (clazz == Character.TYPE || clazz == Character.class)
        {
            return 2;
        }

        throw new ArgumentException("primitiveType");
    }
}
