/*
 * Handles a fixed-layout body of one point, one value read and written through FlagReader, and one
 * int, stored in a PointMark as position, X and Y. read decodes the fields in that order and puts
 * the object into blocks[0]. write must emit exactly the same order, because neither side carries
 * any length or tag for the individual fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PointMark;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class IndexedHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // The header is wrapped so the result is still usable wherever a BlockHeader is expected.
        PointMark data = new PointMark(blocks[0]);
        data.setPosition(IntPointCodec.readPoint(reader));
        // X goes through FlagReader rather than a plain int read, so its byte size follows that
        // helper and not readInt.
        data.setX(FlagReader.read(reader));
        data.setY(reader.readInt());
        // The decoded record reaches the caller only through this slot; the return value is always
        // true.
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        PointMark data = TypeHelper.cast(block, PointMark.class);
        IntPointCodec.writePoint(writer, data.getPosition());
        // FlagReader.write mirrors the FlagReader.read used for X, which keeps the following int
        // aligned on the read side.
        FlagReader.write(writer, data.getX());
        writer.writeInt(data.getY());
    }
}
