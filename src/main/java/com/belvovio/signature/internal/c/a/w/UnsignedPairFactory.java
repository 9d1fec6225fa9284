/*
 * Supplies UnsignedPair records to the RecordFactory base, each built from the given reader; the
 * constructor passes 4 to the base.
 */
package com.belvovio.signature.internal.c.a.w;

final class UnsignedPairFactory extends RecordFactory<UnsignedPair> {
    UnsignedPairFactory() {
        super(4);
    }

    @Override
    protected final ThrowingAction createItem(com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        return new UnsignedPair(reader);
    }
}
