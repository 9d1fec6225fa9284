/*
 * Adds one int size to a record built from an IntPairRecord; the accessors store and return it
 * with no range check.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkSize extends IntPairRecord {
    public ChunkSize(IntPairRecord source) {
        super(source);
    }

    private int size;

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }
}
