/*
 * Record built from an existing IntPairRecord that adds one int count, stored and returned as
 * given with no range check.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkCounter extends IntPairRecord {
    public ChunkCounter(IntPairRecord source) {
        super(source);
    }

    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }
}
