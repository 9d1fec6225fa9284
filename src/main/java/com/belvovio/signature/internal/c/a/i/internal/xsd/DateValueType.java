/*
 * Date simple type: it parses normalized text with DateTime2.parseExact against the pattern
 * yyyy-MM-dd and orders the resulting DateTime2 values. It does not override isNumeric, isSigned
 * or isReference, so those return false from BaseValueType.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class DateValueType extends BaseValueType {

    DateValueType() {
        whitespaceFacet = 2;
    }

    @Override
    int getMask() {
        return flagsMaskD;
    }

    @Override
    public int getTokenizedType() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 20;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(DateTime2.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        return parseValueType(value, nameTable, resolver);
    }

    /**
     * Only the single pattern yyyy-MM-dd is passed, and the third argument is null.
     */
    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return DateTime2.parseExact(normalize(value),
                "yyyy-MM-dd", null);
    }

    /**
     * Copies of both operands go to DateTime2.compare, and the result is clamped to -1, 0 or 1.
     * Operands that are not DateTime2 give 2.
     */
    @Override
    int compareValues(Object value1, Object value2) {
        if (value1 instanceof DateTime2
                && value2 instanceof DateTime2) {
            int result = DateTime2.compare(
                    ((DateTime2) value1).copy(),
                    ((DateTime2) value2).copy());

            if (result < 0)
                return -1;
            if (result > 0)
                return 1;

            return 0;
        }

        return 2;
    }

    @Override
    public int getDimensions() {
        return 1;
    }
}
