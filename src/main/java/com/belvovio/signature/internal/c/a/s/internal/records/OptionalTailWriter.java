/*
 * Writes an AttributeRecord body: the attribute id cut to 16 bits, then the attribute type only
 * when the position, taken as unsigned 32-bit, is greater than 4.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.AttributeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class OptionalTailWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        AttributeRecord record = (AttributeRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getAttrId() & 65535);
        // Position 4 leaves the type out and 5 writes it. A negative position such as -3 becomes
        // 4294967293 after masking, so it writes the type too.
        if ((4294967295L & record.getPosition()) > 4) {
            binaryWriter.write(record.getAttrType());
        }
        return true;
    }
}
