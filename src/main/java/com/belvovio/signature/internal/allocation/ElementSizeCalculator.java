/*
 * Estimates how many bytes a value of a runtime type occupies by summing fixed primitive sizes,
 * pointer sizes for references and special types, and the recursively computed sizes of value-type
 * fields; no padding or alignment is added.
 */
package com.belvovio.signature.internal.allocation;

import com.belvovio.signature.internal.core.common.base.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStreamReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.reflection.members.FieldMember;

public final class ElementSizeCalculator
{
    /**
     * The element size is widened to long before multiplying, so a 4-byte type times 1,000,000,000
     * gives 4,000,000,000 instead of overflowing int.
     */
    public static long getByteSize(Class<?> type, int count) {
        return (long) getElementSize(TypeUtils.getRuntimeType(type)) * count;
    }

    public static int getElementSize(RuntimeType type) {
        if (type.isPrimitiveLike()) {
            return getPrimitiveSize(type);
        }
        if (type.isSpecial()) {
            return ByteStreamReader.getPointerSize();
        }
        int typeSize = 0;
        FieldMember[] fields = type.getFields(52);
        // Fields of any other kind add nothing; a type with one int field and one long field sums
        // to 4 + 8 = 12.
        for(FieldMember f : fields)
        {
            RuntimeType ft = f.getFieldType();
            if (ft.isPrimitiveLike()) {
                typeSize += getPrimitiveSize(ft);
            }
            else if (ft.isValueType()) {
                // Value-type fields are measured by recursing into their own fields.
                typeSize += getElementSize(ft);
            }
            else if (ft.isReference()) {
                typeSize += ByteStreamReader.getPointerSize();
            }
        }
        return typeSize;
    }

    private static int getPrimitiveSize(RuntimeType primitiveType)
    {
        final Class runtimeClass = primitiveType.getRuntimeClass();

        // Boxed and primitive forms map to the same size; any other class throws
        // ArgumentException2.
        if (runtimeClass == boolean.class || runtimeClass == Boolean.class)
            return 1;
        if (runtimeClass == byte.class || runtimeClass == Byte.class)
            return 1;
        if (runtimeClass == short.class || runtimeClass == Short.class)
            return 2;
        if (runtimeClass == int.class || runtimeClass == Integer.class)
            return 4;
        if (runtimeClass == long.class || runtimeClass == Long.class)
            return 8;
        if (runtimeClass == float.class || runtimeClass == Float.class)
            return 4;
        if (runtimeClass == double.class || runtimeClass == Double.class)
            return 8;
        if (runtimeClass == char.class || runtimeClass == Character.class)
            return 2;

        throw new ArgumentException2("primitiveType");
    }
}
