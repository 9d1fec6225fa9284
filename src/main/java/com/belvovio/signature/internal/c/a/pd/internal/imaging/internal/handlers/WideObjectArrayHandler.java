/*
 * Handles a LightingParams body: a rectangle, an int of flags, two floats for opacity and scale,
 * an int count, and then that many entries, each decoded by GradientStopHandler into a
 * GraphicsState. Both sides pass a position eight bytes before the body, together with the
 * constant 2, to the stop handler. read accepts any count. write handles only zero or one entry:
 * with more, it writes nothing and sets context.status to 2.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.gradient.GradientStopHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.LightingParams;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

import java.util.ArrayList;
import java.util.List;

public class WideObjectArrayHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // Taken before any body bytes are read, so it points eight bytes before the body start;
        // this must stay ahead of the reads.
        long startPos = reader.getStream().getPosition() - 0x8;
        LightingParams data = new LightingParams(blocks[0]);
        data.setMatrix(RectangleIo.readRectangle(reader));
        data.setFlags(reader.readInt());
        data.setOpacity(reader.readFloat());
        data.setScale(reader.readFloat());
        int num = reader.readInt();
        List<GraphicsState> stops = new ArrayList<GraphicsState>();
        for (int i = 0; i < num; i++)
            stops.add(new GradientStopHandler(startPos, 2).read(reader));
        data.setStops(stops.toArray(new GraphicsState[0]));
        blocks[0] = data;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
        // A plain cast is used, so a block of another type throws ClassCastException.
        LightingParams data = (LightingParams)block;
        GraphicsState[] stops = data.getStops();
        // In this branch nothing is written at all, not even the rectangle.
        if (stops.length > 1) {
            // more than one entry cannot be written here; report status 2
            context.status = 2;
        } else {
            // Computed before any write, matching read, so both sides hand the stop handler the
            // same offset.
            long startPos = writer.getStream().getPosition() - 0x8;
            RectangleIo.writeRectangle(writer, data.getMatrix());
            writer.writeInt(data.getFlags());
            writer.writeFloat(data.getOpacity());
            writer.writeFloat(data.getScale());
            // Only 0 or 1 can be written here.
            writer.writeInt(stops.length);
            // One handler is reused for every entry written, whereas read creates a new one per
            // entry.
            GradientStopHandler handler = new GradientStopHandler(startPos, 2);
            for (int i = 0; i < stops.length; i++) {
                handler.write(writer, stops[i]);
            }
        }
    }
}
