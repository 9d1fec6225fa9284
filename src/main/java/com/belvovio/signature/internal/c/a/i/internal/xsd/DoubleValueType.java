package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ValueBox;

class DoubleValueType extends BaseValueType {

    DoubleValueType() {
        whitespaceFacet = 2;
    }

    @Override
    int getMask() {
        return flagsMaskD;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public boolean isSigned() {
        return true;
    }

    @Override
    public boolean isReference() {
        return true;
    }

    @Override
    public int getDimensions() {
        return 2;
    }

    @Override
    public int getTypeCode() {
        return 16;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(double.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        // Delegates so that callers of parseValue also receive the ValueBox, which compareValues
        // unwraps.
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new ValueBox<Double>(
                TextStyleSet.toDouble(normalize(value)));
    }

    /**
     * Equality is decided by TypeUtils.valueEquals before the < test, and any pair that is neither
     * equal nor less returns 1. For example, boxes of 2.5 and 1.0 give 1. Operands that are not
     * Double after unwrapping give 2.
     */
    @Override
    int compareValues(Object value1, Object value2) {
        Object left = unwrapValue(value1);
        Object right = unwrapValue(value2);

        if (left instanceof Double && right instanceof Double) {
            if (TypeUtils.valueEquals((Double) left, (Double) right))
                return 0;

            if ((Double) left < (Double) right)
                return -1;

            return 1;
        }

        return 2;
    }
}
