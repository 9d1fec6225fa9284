/*
 * Writes a reference record holding two 16-bit values and a target: the two values go out
 * unsigned, then the target is written by BitmapWriter when it is a RecordHeader and by RecordData
 * otherwise, all through one BinaryWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.BitmapWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

/**
 * Writes the fields of a record to a stream, choosing the writer for the
 * referenced object by its type.
 */
public class TypedReferenceWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final IntPairRef rec = (IntPairRef) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Both leading values keep only their low 16 bits, so -1 becomes 65535.
        writer.writeValue(rec.getFirst() & 0xFFFF);
        writer.writeValue(rec.getSecond() & 0xFFFF);
        // Any target that is not a RecordHeader reaches the cast below and must be a DibImage,
        // otherwise a ClassCastException is thrown after the two leading values are already
        // written.
        if (TypeHelper.isInstanceOf(rec.getTarget(), RecordHeader.class)) {
            new BitmapWriter().writeHeader(writer, rec.getTarget());
        } else {
            new RecordData().writeRecord(writer, (DibImage) rec.getTarget());
        }

        return true;
    }
}
