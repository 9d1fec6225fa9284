/*
 * Extends a record built from an existing IntPairRecord with one int level, which the accessors
 * store and return unchanged.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkLevel extends IntPairRecord {
    public ChunkLevel(IntPairRecord source) {
        super(source);
    }

    private int level;

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        level = value;
    }
}
