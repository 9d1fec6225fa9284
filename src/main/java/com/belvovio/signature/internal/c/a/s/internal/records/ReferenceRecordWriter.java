/*
 * Serializes an AnchorRecord body: the anchor through a new PointSerializer on the shared
 * BinaryWriter, then the first and second values, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.AnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class ReferenceRecordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        AnchorRecord record = (AnchorRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // The anchor is written first. A caller reading the body therefore finds the
        // PointSerializer output before the two values.
        new PointSerializer().write(binaryWriter, record.getAnchor());
        binaryWriter.write(record.getFirst());
        binaryWriter.write(record.getSecond());
        return true;
    }
}
