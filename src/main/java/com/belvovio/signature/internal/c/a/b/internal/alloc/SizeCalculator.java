/*
 * Estimates the byte size of one element of a type. Primitives come from a fixed table of
 * TypeHelper.sizeOfCode values, and generic parameters and reference fields count as
 * Handle.size(). Other types count as the sum of their fields.
 */
package com.belvovio.signature.internal.c.a.b.internal.alloc;

import com.belvovio.signature.internal.arrayutil.Handle;
import com.belvovio.signature.internal.imaging.engine.core.internal.arrayutil.TypeKind;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.reflection.FieldInfo;

class SizeCalculator {
    public static int sizeOf(TypeKind type) {
        if (type.isPrimitiveCheck()) {
            return sizeOfPrimitive(type);
        } else if (type.isGenericParameterFlag()) {
            return Handle.size();
        } else {
            // Sums the fields returned by getFields(52) with no padding: primitive fields by
            // sizeOfPrimitive, value-type fields recursively and class-type fields as
            // Handle.size(), while fields of any other kind add nothing. For example, a type with
            // one int field and one class field sizes to sizeOfPrimitive(int) + Handle.size().
            int result = 0;
            for (FieldInfo field : type.getFields(52)) {
                TypeKind fieldType = field.getFieldType();
                if (fieldType.isPrimitiveCheck()) {
                    result += sizeOfPrimitive(fieldType);
                } else if (fieldType.isValueTypeInstance()) {
                    result += sizeOf(fieldType);
                } else if (fieldType.isClassType()) {
                    result += Handle.size();
                }
            }
            return result;
        }
    }

    /**
     * Compares by identity against TypeHelper.typeOf of each primitive class; the first match wins
     * and passes its code to TypeHelper.sizeOfCode. A type that matches no entry throws
     * ArgumentException2.
     */
    private static int sizeOfPrimitive(TypeKind primitiveType) {
        if (primitiveType == TypeHelper.typeOf(Boolean.TYPE)) {
            return TypeHelper.sizeOfCode(3);
        } else if (primitiveType == TypeHelper.typeOf(Byte.TYPE)) {
            return TypeHelper.sizeOfCode(6);
        } else if (primitiveType == TypeHelper.typeOf(Byte.TYPE)) {
            return TypeHelper.sizeOfCode(5);
        } else if (primitiveType == TypeHelper.typeOf(Short.TYPE)) {
            return TypeHelper.sizeOfCode(7);
        } else if (primitiveType == TypeHelper.typeOf(Integer.TYPE)) {
            return TypeHelper.sizeOfCode(9);
        } else if (primitiveType == TypeHelper.typeOf(Integer.TYPE)) {
            return TypeHelper.sizeOfCode(9);
        } else if (primitiveType == TypeHelper.typeOf(Long.TYPE)) {
            return TypeHelper.sizeOfCode(11);
        } else if (primitiveType == TypeHelper.typeOf(Long.TYPE)) {
            return TypeHelper.sizeOfCode(11);
        } else if (primitiveType == TypeHelper.typeOf(Long.TYPE)) {
            return TypeHelper.sizeOfCode(12);
        } else if (primitiveType == TypeHelper.typeOf(Float.TYPE)) {
            return TypeHelper.sizeOfCode(13);
        } else if (primitiveType == TypeHelper.typeOf(Double.TYPE)) {
            return TypeHelper.sizeOfCode(14);
        } else if (primitiveType == TypeHelper.typeOf(Character.TYPE)) {
            return TypeHelper.sizeOfCode(4);
        }
        throw new ArgumentException2("primitiveType");
    }
}
