/*
 * Parses a graphics-state record. Its fixed part is a rectangle, a run of integers, a ColorReader
 * value and a FlagReader value, followed by four offset/length pairs that locate variable-size
 * data. The fixed fields are read strictly in stream order. The pairs are kept in locals and used
 * only after the whole fixed part is consumed, when two BoundsReader instances fetch the font and
 * resource data using the record start.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recordio.ColorReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.Brush2;

public class ExtendedHeaderHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        // Start of the record, including its 8-byte header.
        long recordStart = reader.getStream().getPosition() - 8;
        // Every read below advances the stream, so reordering these calls would shift every later
        // field.
        GraphicsState block = new GraphicsState(blockRef[0]);

        block.setMatrix(RectangleIo.readRectangle(reader));
        block.setFlags(reader.readInt());
        block.setX(reader.readInt());
        block.setY(reader.readInt());
        block.setWidth(reader.readInt());
        block.setPen(new Brush2(reader.readInt()));
        block.setLineWidth(reader.readInt());
        block.setMiterLimit(reader.readInt());
        block.setClipPath(ColorReader.read(reader));
        block.setLineCap(FlagReader.read(reader));
        block.setRenderMode(reader.readInt());
        int fontOffset = reader.readInt();
        int fontLength = reader.readInt();
        int resOffset = reader.readInt();
        int resLength = reader.readInt();
        block.setDashPhase(reader.readInt());
        block.setDashLength(reader.readInt());
        block.setRenderMode(reader.readInt());
        int clipOffset = reader.readInt();
        int clipLength = reader.readInt();
        int trailerOffset = reader.readInt();
        int trailerLength = reader.readInt();

        // The font data uses the first two offset/length pairs and the resources use the last two.
        // Each BoundsReader also receives the record start and the block size; for example, a body
        // starting at stream position 208 gives a recordStart of 200.
        BoundsReader fontBounds = new BoundsReader(recordStart, block.getSize(), fontOffset, fontLength, resOffset, resLength);
        block.setFont(fontBounds.read(reader));

        BoundsReader trailerBounds = new BoundsReader(recordStart, block.getSize(), clipOffset, clipLength, trailerOffset, trailerLength);
        block.setResources(trailerBounds.read(reader));

        blockRef[0] = block;
        return true;
    }
}
