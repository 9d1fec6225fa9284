/*
 * Encodes a TextMetrics record with a fixed layout: an IntPointCodec point as origin, an int glyph
 * count, then two floats for ascent and descent. read takes the fields in that order and replaces
 * blocks[0] with the filled object. write emits them in the same order, and since there is no
 * count or tag between fields, any change to one side must be made to the other.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.TextMetrics;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class MixedRecordHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // The typed record is built from the header so that it keeps the header's identity.
        TextMetrics data = new TextMetrics(blocks[0]);
        data.setOrigin(IntPointCodec.readPoint(reader));
        data.setGlyphCount(reader.readInt());
        // Ascent is read before descent; swapping these two lines would silently swap the values,
        // because both are plain floats.
        data.setAscent(reader.readFloat());
        data.setDescent(reader.readFloat());
        // The record reaches the caller through blocks[0]; true is always returned.
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        TextMetrics data = TypeHelper.cast(block, TextMetrics.class);
        IntPointCodec.writePoint(writer, data.getOrigin());
        // The glyph count is written as is, with no check against any other field.
        writer.writeInt(data.getGlyphCount());
        writer.writeFloat(data.getAscent());
        writer.writeFloat(data.getDescent());
    }
}
