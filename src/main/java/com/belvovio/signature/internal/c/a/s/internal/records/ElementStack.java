/*
 * Serializes a PointRecord body as its x value followed by its y value through one BinaryWriter,
 * unmasked and unconditional, and returns true on every path.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.PointRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class ElementStack extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        // The cast throws ClassCastException if this serializer is handed any record other than a
        // PointRecord.
        PointRecord record = (PointRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getX());
        binaryWriter.write(record.getY());
        return true;
    }
}
