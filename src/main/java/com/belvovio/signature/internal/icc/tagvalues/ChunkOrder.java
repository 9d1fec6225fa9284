/*
 * Adds one int order value to a record built from an IntPairRecord; the accessors store and return
 * it without checks.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkOrder extends IntPairRecord {
    public ChunkOrder(IntPairRecord source) {
        super(source);
    }

    private int order;

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int value) {
        order = value;
    }
}
