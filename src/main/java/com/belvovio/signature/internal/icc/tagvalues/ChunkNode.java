/*
 * Defines only a constructor, which builds the record from another IntPairRecord through the base.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkNode extends IntPairRecord {
    public ChunkNode(IntPairRecord source) {
        super(source);
    }
}
