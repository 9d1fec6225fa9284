/*
 * Reads and writes an IntArrayRecord laid out as a rectangle, an int count and that many points
 * handled by ShortPointCodec. read builds the typed record around the header in blocks[0] and puts
 * it back in that slot. write emits rectangle, count and points in the same order, taking the
 * count from the array length.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.imaging.internal.structio.ShortPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.IntArrayRecord;

public class IntArrayCodec extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        IntArrayRecord block = new IntArrayRecord(blocks[0]);
        block.setMatrix(RectangleIo.readRectangle(reader));
        // The count alone decides how many points are read next; zero means no point data follows
        // the count.
        int count = reader.readInt();
        block.setVectors(ShortPointCodec.readPoints(count, reader));
        blocks[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is given the expected class so that the block is handled as an
        // IntArrayRecord from here on.
        IntArrayRecord record = TypeHelper.<IntArrayRecord>cast(block, IntArrayRecord.class);
        RectangleIo.writeRectangle(writer, record.getMatrix());
        // Writing the array length rather than a stored value keeps the count in step with the
        // points that follow.
        writer.writeInt(record.getVectors().length);
        ShortPointCodec.writePoints(writer, record.getVectors());
    }
}
