/*
 * Decodes and encodes a block body laid out as a bounding rectangle, an int point count, and then
 * that many points in IntPointCodec form. read wraps the incoming header in a ByteListData, fills
 * it from the stream and stores it back into blocks[0]. write emits the same three parts in the
 * same order, so reading written output gives back the same record.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ByteListData;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ByteListHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // The typed object is built from the header, so it keeps the header's fields; the reader
        // is already positioned at the first body byte.
        ByteListData data = new ByteListData(blocks[0]);
        data.setBounds(RectangleIo.readRectangle(reader));
        // The count is read first and passed on as the number of points to read, so a count of 3
        // consumes three encoded points.
        data.setPoints(IntPointCodec.readPoints(reader.readInt(), reader));
        // Replacing the array slot is how the decoded object reaches the caller; the method
        // returns true in every case.
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        ByteListData data = TypeHelper.cast(block, ByteListData.class);
        RectangleIo.writeRectangle(writer, data.getBounds());
        // The count is taken from the array itself, so it always matches the points written next;
        // a null points array throws here.
        writer.writeInt(data.getPoints().length);
        IntPointCodec.writePoints(writer, data.getPoints());
    }
}
