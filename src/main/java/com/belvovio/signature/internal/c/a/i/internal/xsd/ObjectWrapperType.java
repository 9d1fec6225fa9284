/*
 * URI simple type: the normalized text becomes a SchemaUri, and parseValueType wraps that result
 * in a UriValue. parseValueType calls parseValue and casts its result to SchemaUri, so any
 * override of parseValue has to keep returning a SchemaUri.
 */
package com.belvovio.signature.internal.c.a.i.internal.xsd;

import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class ObjectWrapperType extends StringValueType {
    @Override
    public int getTokenizedType() {
        // Overrides the tokenized type with 0.
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 28;
    }

    @Override
    public AbstractType getValueType() {
        return TypeHelper.typeOf(ParsedUri.class);
    }

    @Override
    public Object parseValue(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new SchemaUri(normalize(value));
    }

    @Override
    NullableChecks parseValueType(String value, NameTable nameTable, NamespaceResolver resolver) {
        return new UriValue(
                (SchemaUri) parseValue(value, nameTable, resolver));
    }
}
