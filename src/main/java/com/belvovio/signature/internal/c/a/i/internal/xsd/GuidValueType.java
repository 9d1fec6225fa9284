/*
 * Simple type whose values are DateTimeType objects, produced by TextStyleSet.toDateTimeType from
 * normalized text and ordered with DateTimeType.compare. It uses the tokenized type 12, reports
 * itself as a reference type with dimensions 2, and allows the facets in flagsMaskC.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class GuidValueType extends BaseValueType {
    GuidValueType() {
        whitespaceFacet = 2;
    }

    @Override
    int getMask() {
        return flagsMaskC;
    }

    @Override
    public int getTokenizedType() {
        return 12;
    }

    @Override
    public int getTypeCode() {
        return 14;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(DateTimeType.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        // Delegates so that both parse methods return the same DateTimeType.
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return TextStyleSet.toDateTimeType(normalize(value));
    }

    /**
     * The operands go to compare directly, without copies. ValueBox wrappers are not unwrapped, so
     * only two raw DateTimeType values are ordered and anything else gives 2. A compare result of,
     * say, 3 is reported as 1.
     */
    @Override
    int compareValues(Object value1, Object value2) {
        if (value1 instanceof DateTimeType
                && value2 instanceof DateTimeType) {
            int result = DateTimeType.compare((DateTimeType) value1,
                    (DateTimeType) value2);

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
        return true;
    }

    @Override
    public int getDimensions() {
        return 2;
    }
}
