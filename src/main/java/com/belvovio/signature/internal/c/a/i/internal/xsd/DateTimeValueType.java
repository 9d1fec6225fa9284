/*
 * Date-time simple type: TextStyleSet.toDateTime converts normalized text into a DateTime2, which
 * is returned without a ValueBox. Values are ordered with DateTime2.compare. Facets are limited to
 * flagsMaskD, and the constructor sets the whitespace facet to 2.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.DateTime2;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class DateTimeValueType extends BaseValueType {
    DateTimeValueType() {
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
        return 18;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper
                .typeOf(com.belvovio.signature.internal.array.DateTime2.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        // Delegates so that both parse methods return the same DateTime2 object.
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return TextStyleSet.toDateTime(normalize(value));
    }

    /**
     * Operands are not unwrapped, so only raw DateTime2 values are ordered and anything else,
     * including a ValueBox, gives 2. compare receives copies of both operands, and its result is
     * clamped to -1, 0 or 1; any positive result, say 7, becomes 1.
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
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isSigned() {
        return false;
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public int getDimensions() {
        return 1;
    }
}
