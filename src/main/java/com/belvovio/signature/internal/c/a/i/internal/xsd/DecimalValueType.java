/*
 * Simple type whose values are TimeOffset objects: normalized text goes through
 * TextStyleSet.toTimeOffset, and values are ordered with TimeOffset.compare. Like the date types,
 * it restricts facets to flagsMaskD, sets the whitespace facet to 2, reports 0 as its tokenized
 * type and reports 1 from getDimensions.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.TimeOffset;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class DecimalValueType extends BaseValueType {

    DecimalValueType() {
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
        return 17;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(TimeOffset.class);
    }

    /**
     * Delegates so that parseValue and parseValueType return the same TimeOffset result.
     */
    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return TextStyleSet.toTimeOffset(normalize(value));
    }

    /**
     * Only two TimeOffset operands are ordered; ValueBox wrappers are not unwrapped here, so they
     * give 2. compare receives copies, and its result is clamped, so a result of -5 is reported as
     * -1.
     */
    @Override
    int compareValues(Object value1, Object value2) {
        if (value1 instanceof TimeOffset
                && value2 instanceof TimeOffset) {

            int result = TimeOffset.compare(
                    ((TimeOffset) value1).copy(),
                    ((TimeOffset) value2).copy());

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
