/*
 * Serializes a BufferRecord body in this order: type, flags, count, options cut to 16 bits, an
 * optional header through ChecksumEncoder, the data, and optional indices through
 * PrimitiveArrayWriter.writeShorts. Two conditions decide which optional parts appear: the option
 * bits and whether indices is null.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.ChecksumEncoder;

public class FlaggedRecordWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase recordBase, Stream2 stream) {
        BufferRecord record = (BufferRecord) recordBase;
        BinaryWriter binaryWriter = new BinaryWriter(stream);
        binaryWriter.write(record.getType());
        binaryWriter.write(record.getFlags());
        binaryWriter.write(record.getCount());
        binaryWriter.write(65535 & record.getOptions());
        // The header is only written when option bit 2 or 4 is set
        if ((record.getOptions() & 4) == 4 || (record.getOptions() & 2) == 2) {
            // With options 6 or 2 the header is written. With 1 or 8 it is skipped, since neither
            // sets bit 2 or bit 4.
            new ChecksumEncoder().write(binaryWriter, record.getHeader());
        }
        binaryWriter.write(record.getData());
        // A null indices array is skipped entirely, so the body then ends with the data.
        if (record.getIndices() != null) {
            PrimitiveArrayWriter.writeShorts(record.getIndices(), binaryWriter);
        }
        return true;
    }
}
