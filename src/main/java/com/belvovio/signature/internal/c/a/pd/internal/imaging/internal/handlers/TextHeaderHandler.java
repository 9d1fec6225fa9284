/*
 * Reads and writes a graphics-state record. Its fixed part is a rectangle, integers, a ColorReader
 * value and a FlagReader value, then two offset/length pairs and two more integers, followed by
 * variable-size color-space data. Read keeps the pairs in locals and passes them to a BoundsReader
 * once the fixed part is consumed. Write mirrors the fixed layout, derives the offsets and lengths
 * with BoundsReader.computeBounds before writing the pairs, and then writes the data itself with
 * writeBounds.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recordio.ColorReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GraphicsStateRecord;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ArgbColor;

public class TextHeaderHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        // Start of the record, including its 8-byte header.
        long recordStart = reader.getStream().getPosition() - 8;
        GraphicsStateRecord block = new GraphicsStateRecord(blockRef[0]);

        // The field order here must match write exactly, since both sides walk the same layout.
        block.setMatrix(RectangleIo.readRectangle(reader));
        block.setLineWidth(reader.readInt());
        block.setMiterLimit(reader.readInt());
        block.setDashPhase(reader.readInt());
        block.setLineCap(reader.readInt());
        // The dash is stored as an ArgbColor built from the raw int, and write takes it back out
        // with getArgb.
        block.setDash(new ArgbColor(reader.readInt()));
        block.setLineJoin(reader.readInt());
        block.setFlatness(reader.readInt());
        block.setLighting(ColorReader.read(reader));
        block.setBlendMode(FlagReader.read(reader));
        block.setStrokeAlpha(reader.readInt());
        int colorOffset = reader.readInt();
        int colorLength = reader.readInt();
        int pathOffset = reader.readInt();
        int pathLength = reader.readInt();
        block.setFillAlpha(reader.readInt());
        block.setSoftMaskRef(reader.readInt());

        // Both pairs go to one BoundsReader together with the record start and the block size; for
        // example, a body starting at stream position 208 gives a recordStart of 200.
        BoundsReader colorBounds = new BoundsReader(recordStart, block.getSize(), colorOffset, colorLength, pathOffset, pathLength);
        block.setColorSpace(colorBounds.read(reader));

        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        GraphicsStateRecord record = TypeHelper.cast(block, GraphicsStateRecord.class);
        RectangleIo.writeRectangle(writer, record.getMatrix());
        writer.writeInt(record.getLineWidth());
        writer.writeInt(record.getMiterLimit());
        writer.writeInt(record.getDashPhase());
        writer.writeInt(record.getLineCap());
        writer.writeInt(record.getDash().getArgb());
        writer.writeInt(record.getLineJoin());
        writer.writeInt(record.getFlatness());
        ColorReader.write(writer, record.getLighting());
        writer.writeInt(record.getBlendMode());
        writer.writeInt(record.getStrokeAlpha());

        // Data follows the 8-byte header and the six ints written below.
        int position = 8 + (int) writer.getStream().getPosition();
        // For example, if 60 bytes have been written so far, position is 68 and offset is 68 + 24
        // = 92, the first byte after the six ints.
        int attrSize = 6 * 4;
        int offset = position + attrSize;

        // These one-element arrays act as out parameters that computeBounds fills in.
        int[] colorOffsetRef = {0};
        int[] colorLengthRef = {0};
        int[] pathOffsetRef = {0};
        int[] pathLengthRef = {0};

        BoundsReader.computeBounds(offset, record.getColorSpace(), colorOffsetRef, colorLengthRef, pathOffsetRef, pathLengthRef);
        int colorOffset = colorOffsetRef[0];
        int colorLength = colorLengthRef[0];
        int pathOffset = pathOffsetRef[0];
        int pathLength = pathLengthRef[0];

        // The pairs must be written after computeBounds runs, because their values come from it.
        writer.writeInt(colorOffset);
        writer.writeInt(colorLength);
        writer.writeInt(pathOffset);
        writer.writeInt(pathLength);
        writer.writeInt(record.getFillAlpha());
        writer.writeInt(record.getSoftMaskRef());

        // The data is written after the six ints, so it starts at the offset computed above.
        BoundsReader.writeBounds(writer, record.getColorSpace(), colorOffset, pathOffset);
    }
}
