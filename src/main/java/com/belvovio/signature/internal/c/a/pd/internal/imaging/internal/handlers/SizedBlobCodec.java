/*
 * Reads and writes a SizedBlobRecord: an int type, an int length and that many raw bytes. read
 * computes the record end from the stream position and the header size. It refuses the record when
 * the length is negative or runs past that end, returning false with blocks[0] unchanged. write
 * emits type, length and data in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SizedBlobRecord;

public class SizedBlobCodec extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        // end of the record; its start lies before the 8-byte header
        long recordEnd = reader.getStream().getPosition() - 8 + blocks[0].getSize();
        SizedBlobRecord block = new SizedBlobRecord(blocks[0]);
        block.setType(reader.readInt());
        block.setLength(reader.readInt());
        // The length is checked before any byte is read. With a record start of 100 and a size of
        // 64 the end is 164; if the reader stands at 116 after the two ints, a length of 48 passes
        // and 49 returns false.
        if (block.getLength() < 0 || block.getLength() > recordEnd - reader.getStream().getPosition()) {
            return false;
        }
        block.setData(reader.readBytes(block.getLength()));
        blocks[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        SizedBlobRecord record = TypeHelper.<SizedBlobRecord>cast(block, SizedBlobRecord.class);
        writer.writeInt(record.getType());
        // The stored length is written rather than the data array's length, so the two must agree
        // for read to return the same bytes.
        writer.writeInt(record.getLength());
        writer.writeBytes(record.getData());
    }
}
