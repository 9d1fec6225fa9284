/*
 * Converts a ValueListData body to and from the stream: a bounding rectangle, an int count, then
 * that many points in ShortPointCodec form. read decodes into a new object built from the header
 * and stores it in blocks[0]. write mirrors that order, so the layout is the same as the other
 * short-point list handlers, with only the record class differing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ValueListData;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.imaging.internal.structio.ShortPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class ValueListHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // Reading starts at the rectangle, right after the header that this object wraps.
        ValueListData data = new ValueListData(blocks[0]);
        data.setBounds(RectangleIo.readRectangle(reader));
        // The count is consumed before the points and tells the codec how many to read; 0 reads
        // none.
        data.setPoints(ShortPointCodec.readPoints(reader.readInt(), reader));
        // Callers get the result through this slot, and true is returned in every case.
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        ValueListData data = TypeHelper.cast(block, ValueListData.class);
        RectangleIo.writeRectangle(writer, data.getBounds());
        // Taking the length from the array keeps the count in step with the points written below
        // it.
        writer.writeInt(data.getPoints().length);
        ShortPointCodec.writePoints(writer, data.getPoints());
    }
}
