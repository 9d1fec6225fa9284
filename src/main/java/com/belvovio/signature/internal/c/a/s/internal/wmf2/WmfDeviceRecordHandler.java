/*
 * Parses a text-output record into a BufferRecord: a position, a character count, an option word,
 * an optional rectangle, the raw bytes, a decoded label and, when the record is large enough, a
 * per-character array of shorts. A negative count returns false before any bytes are consumed for
 * the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.ShortRectangle;
import com.belvovio.signature.internal.wmfrecords.WmfRectReader;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.BufferRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.buffer3.Encoding2;

public class WmfDeviceRecordHandler extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        BufferRecord buffer = new BufferRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        buffer.setY(recordReader.readShort());
        buffer.setX(recordReader.readShort());
        buffer.setCount(recordReader.readShort());
        buffer.setSize(recordReader.readUInt16() & 65535);

        // The count is used as a byte length below, so a negative value is rejected here.
        if (buffer.getCount() < 0) {
            return false;
        }

        // Either option bit 4 or bit 2 means a rectangle sits between the header and the text
        // bytes.
        if ((buffer.getSize() & 4) == 4 || (buffer.getSize() & 2) == 2) {
            buffer.Header(((ShortRectangle) new WmfRectReader().readRecord(recordReader)));
        }

        // The byte count is rounded up to even so the stream stays 16-bit aligned, e.g. a count of
        // 5 reads 6 bytes.
        buffer.setData(recordReader.readBytes(buffer.getCount() + buffer.getCount() % 2));
        buffer.label(Encoding2.getUnicode().decode(buffer.getData(), 0, buffer.getCount()));
        // Bytes left in the record; one short per character means an index array follows.
        long remaining = ((buffer.getPosition() & 0xffffffffL) * 2L & 0xffffffffL) - (recordStream.getPosition() - (buffer.getExtra() & 0xffffffffL));

        // Example: getPosition() 20 gives 40 bytes, 30 consumed since getExtra() leaves 10, and
        // with a count of 5 that is 10 / 2 == 5, so 5 shorts are read.
        if (remaining > 0 && remaining / 2 == buffer.getCount()) {
            buffer.setIndices(PrimitiveArrayReaders.readShortArray(buffer.getCount(), recordReader));
        }

        record[0] = buffer;
        return true;
    }
}
