/*
 * Boolean simple type: the text is normalized, converted by TextStyleSet.toBoolean and boxed in a
 * ValueBox. It narrows the allowed facets to flagsMaskA, and because it keeps the base
 * compareValues it reports no ordering between values.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.hashing.ValueBox;

class BooleanValueType extends BaseValueType {

    BooleanValueType() {
        // Sets the inherited whitespace facet to 2, the same value the date, decimal, double and
        // GUID types set.
        whitespaceFacet = 2;
    }

    @Override
    int getMask() {
        return flagsMaskA;
    }

    @Override
    public int getTokenizedType() {
        // Reports the tokenized type 12 when the compatibility flag is set and 0 otherwise.
        if (CompatibilityFlags.useStringValues) {
            return 12;
        } else {
            return 0;
        }
    }

    @Override
    public int getTypeCode() {
        return 13;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(boolean.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        // Delegates so that both entry points return the same ValueBox instead of a plain Boolean.
        return parseValueType(value, nameTable, resolver);
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new ValueBox<Boolean>(
                TextStyleSet.toBoolean(normalize(value)));
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isSigned() {
        return true;
    }

    @Override
    public boolean isReference() {
        return false;
    }

    @Override
    public int getDimensions() {
        return 2;
    }
}
