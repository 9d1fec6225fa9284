/*
 * Serializes a LayoutRecord body as nine 16-bit values: left, top, width, height, the four
 * paddings, and spacing. The border is then written through RecordData.writeRecord on the same
 * BinaryWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.LayoutRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;

public class ShortFieldsWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        LayoutRecord record = (LayoutRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        // Each of the nine values keeps only its low 16 bits, so -1 is written as 65535 and 70000
        // as 4464.
        binaryWriter.write(record.getLeft() & 65535);
        binaryWriter.write(record.getTop() & 65535);
        binaryWriter.write(record.getWidth() & 65535);
        binaryWriter.write(record.getHeight() & 65535);
        binaryWriter.write(record.getPadLeft() & 65535);
        binaryWriter.write(record.getPadTop() & 65535);
        binaryWriter.write(record.getPadRight() & 65535);
        binaryWriter.write(record.getPadBottom() & 65535);
        binaryWriter.write(record.getSpacing() & 65535);
        // The border is always appended last, with no condition.
        new RecordData().writeRecord(binaryWriter, record.getBorder());
        return true;
    }
}
