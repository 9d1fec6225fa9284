/*
 * Handles a GradientShading body: a rectangle, an int type, two floats, an int count, and then
 * that many entries, each decoded by GradientStopHandler into a GraphicsState. On both sides, a
 * stream position eight bytes before the body is passed to the stop handler together with the
 * constant 1. read accepts any count. write handles only zero or one entry: with more, it writes
 * nothing and sets context.status to 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradient.GradientStopHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GradientShading;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

import java.util.ArrayList;
import java.util.List;

public class ObjectArrayHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // Taken before any body bytes are read, which makes it eight bytes before the body start;
        // moving it after the reads would change the value passed to every entry.
        long startPos = reader.getStream().getPosition() - 0x8;

        GradientShading data = new GradientShading(blocks[0]);
        data.setMatrix(RectangleIo.readRectangle(reader));
        data.setType(reader.readInt());
        data.setX(reader.readFloat());
        data.setY(reader.readFloat());
        int num = reader.readInt();
        List<GraphicsState> functions = new ArrayList<GraphicsState>();
        // A new GradientStopHandler is made for each entry, all with the same startPos and
        // constant; a count of 0 gives an empty array.
        for (int i = 0; i < num; i++)
            functions.add(new GradientStopHandler(startPos, 1).read(reader));
        // The list is turned into an array so that the record holds a plain GraphicsState[].
        data.setFunctions(functions.toArray(new GraphicsState[0]));
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        // A plain cast is used, so a block of any other type throws ClassCastException.
        GradientShading data = (GradientShading)block;
        GraphicsState[] functions = data.getFunctions();
        // In this branch not even the rectangle is written, so the caller must check the status to
        // know the body is absent.
        if (functions.length > 1) {
            // more than one entry cannot be written here; report status 2
            context.status = 2;
        } else {
            // Computed before the first write, matching read, so both sides give the stop handler
            // the same offset.
            long startPos = writer.getStream().getPosition() - 0x8;
            RectangleIo.writeRectangle(writer, data.getMatrix());
            writer.writeInt(data.getType());
            writer.writeFloat(data.getX());
            writer.writeFloat(data.getY());
            // Only 0 or 1 can reach this line.
            writer.writeInt(functions.length);
            // Here one handler is reused for every entry, unlike read, which creates one per
            // entry.
            GradientStopHandler handler = new GradientStopHandler(startPos, 1);
            for (int i = 0; i < functions.length; i++) {
                handler.write(writer, functions[i]);
            }
        }
    }
}
