/*
 * Serializes an IndexedAnchorRecord body: the anchor goes first through a fresh PointSerializer
 * sharing the same BinaryWriter, then the first and second values follow directly.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexedAnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class LinkedRecordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        IndexedAnchorRecord record = (IndexedAnchorRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // Both the anchor and the two values share this one BinaryWriter, so the anchor bytes
        // always precede them in the stream.
        new PointSerializer().write(binaryWriter, record.getAnchor());
        binaryWriter.write(record.getFirst());
        binaryWriter.write(record.getSecond());
        return true;
    }
}
