/*
 * An atomic datatype whose codec is the shared EmptyFacetSet instance, with width 0 and type code
 * 11.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

public class ElementTypeBase extends AtomicDatatype {

    @Override
    public ValueConverter createCodec(SchemaType schemaType) {
        return EmptyFacetSet.INSTANCE;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getTypeCode() {
        return 11;
    }
}
