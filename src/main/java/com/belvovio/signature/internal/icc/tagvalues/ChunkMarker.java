/*
 * IntPairRecord subtype with one constructor that forwards its source record and nothing else.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkMarker extends IntPairRecord {
    public ChunkMarker(IntPairRecord source) {
        super(source);
    }
}
