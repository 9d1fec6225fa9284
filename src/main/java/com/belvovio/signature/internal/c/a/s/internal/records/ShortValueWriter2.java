/*
 * Writes a SerialRecord body as its serial number masked to the low 16 bits, through a new
 * BinaryWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SerialRecord;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

public class ShortValueWriter2 extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        SerialRecord record = (SerialRecord) recordBase;
        // A serial of 65536 is written as 0, and -2 becomes 65534.
        new BinaryWriter(stream).write(65535 & record.getSerial());
        return true;
    }
}
