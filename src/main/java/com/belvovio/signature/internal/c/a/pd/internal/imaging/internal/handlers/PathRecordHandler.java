/*
 * Reads and writes a TextRecord: four ints (character count, flags, string offset, string length)
 * followed by a raw byte block. read wraps the header in blocks[0] and replaces it with the filled
 * record. write emits the four ints and then the raw bytes, in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class PathRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        TextRecord record = new TextRecord(blocks[0]);
        record.setCharCount(reader.readInt());
        record.setFlags(reader.readInt());
        record.setStringOffset(reader.readInt());
        record.setStringLength(reader.readInt());

        // read text
        int datasize = record.getStringOffset() + record.getStringLength();
        // The byte count is offset plus length, so the raw block covers any bytes before the
        // string as well as the string itself. For offset 8 and length 12, 20 bytes are read. A
        // sum of zero or less reads nothing and leaves rawData unset.
        if (datasize > 0) {
            record.setRawData(reader.readBytes(datasize));
        }
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        TextRecord record = TypeHelper.cast(block, TextRecord.class);
        writer.writeInt(record.getCharCount());
        writer.writeInt(record.getFlags());
        writer.writeInt(record.getStringOffset());
        writer.writeInt(record.getStringLength());

        // Null or empty raw data writes only the four ints, matching a read whose offset plus
        // length was not positive.
        if (record.getRawData() != null && record.getRawData().length > 0) {
            writer.writeBytes(record.getRawData(), 0, record.getRawData().length);
        }
    }
}
