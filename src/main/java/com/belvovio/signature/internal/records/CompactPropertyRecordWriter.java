/*
 * Reuses the inherited image-entity record writing but overrides writeFlag to emit nothing, so any
 * writeFlag call made on this writer adds no bits to the stream.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.e.c.b.image.ImageEntity;

public class CompactPropertyRecordWriter extends WrappedBooleanWriter {
    public CompactPropertyRecordWriter(BitBuffer stream, ImageEntity properties, Document2 document) {
        super(stream, properties, document);
    }

    @Override
    protected void writeFlag(boolean flag) {
        return;
    }
}
