/*
 * Byte type built on ShortValueType. It parses normalized text with TextStyleSet.toByte and boxes
 * the result in a ValueBox. Values are ordered by unwrapping both boxes and comparing the bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ValueBox;

class ByteValueType extends ShortValueType {
    @Override
    public int getTypeCode() {
        return 46;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(byte.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new ValueBox<Byte>(
                TextStyleSet.toByte(normalize(value)));
    }

    /**
     * Both operands are unwrapped first because parseValueType produces ValueBox instances. For
     * example, boxes of 5 and 7 give -1, and equal bytes give 0. If either side is not a Byte
     * after unwrapping, the result is 2.
     */
    @Override
    int compareValues(Object value1, Object value2) {
        Object left = unwrapValue(value1);
        Object right = unwrapValue(value2);

        if (left instanceof Byte && right instanceof Byte) {
            if (TypeUtils.valueEquals((Byte) left, (Byte) right))
                return 0;

            if ((Byte) left < (Byte) right)
                return -1;

            return 1;
        }

        return 2;
    }
}
