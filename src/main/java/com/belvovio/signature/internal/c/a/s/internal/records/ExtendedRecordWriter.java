/*
 * Serializes a BitmapRecord body through one BinaryWriter. The flags are written as an unsigned
 * 32-bit long and the id as 16 bits, followed by width, height, the seventh and eighth values,
 * depth, stride, and the ninth and tenth values. The body always ends with the palette, written
 * through RecordData.writeRecord.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.c.a.s.internal.conversion.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BitmapRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class ExtendedRecordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        BitmapRecord record = (BitmapRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(((long) FlagsConverter.toInt(record.getFlags())) & 4294967295L);
        // Only the low 16 bits of the id are kept, so 65536 is written as 0 and -1 as 65535.
        binaryWriter.write(record.getId() & 65535);
        binaryWriter.write(record.getWidth());
        binaryWriter.write(record.getHeight());
        binaryWriter.write(record.getSeventh());
        binaryWriter.write(record.getEighth());
        binaryWriter.write(record.getDepth());
        binaryWriter.write(record.getStride());
        binaryWriter.write(record.getNinth());
        binaryWriter.write(record.getTenth());
        // Unlike the style writers, the trailing palette is written unconditionally.
        new RecordData().writeRecord(binaryWriter, record.getPalette());
        return true;
    }
}
