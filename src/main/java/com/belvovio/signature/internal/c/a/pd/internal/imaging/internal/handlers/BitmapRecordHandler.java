/*
 * Reads and writes one graphics-state record: a rectangle, seven int text parameters, a value read
 * by ColorReader, a flag, an int of text flags, then four bound ints followed by a font program
 * that BoundsReader handles. read builds a GraphicsState2 around the header already in blocks[0]
 * and puts it back into that slot. write emits the same fields in the same order, so a field added
 * to one method must be added to the other at the same position. The four bound ints are taken
 * from the stream on input but recomputed from the font program on output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.ColorReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.imaging.internal.structio.FlagReader;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GraphicsState2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class BitmapRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        // block begins with header, which we've already read into the BLOCK structure
        long recordStart = reader.getStream().getPosition() - 8L;
        // Wraps the header that was already read; the array slot is the out-parameter through
        // which the caller receives the full record.
        GraphicsState2 record = new GraphicsState2(blocks[0]);
        record.setMatrix(RectangleIo.readRectangle(reader));
        record.setCharSpacing(reader.readInt());
        record.setWordSpacing(reader.readInt());
        record.setHorizontalScale(reader.readInt());
        record.setLeading(reader.readInt());
        record.setFontSize(reader.readInt());
        record.setRenderMode(reader.readInt());
        record.setRise(reader.readInt());
        record.setFont(ColorReader.read(reader));
        record.setTextKnockout(FlagReader.read(reader));
        record.setTextFlags(reader.readInt());

        // These four values are not stored on the record; they are only handed to BoundsReader,
        // together with the record start and size, for reading the font program.
        int x = reader.readInt();
        int y = reader.readInt();
        int width = reader.readInt();
        int height = reader.readInt();

        BoundsReader boundsReader = new BoundsReader(recordStart, record.getSize(), x, y, width, height);
        record.setFontProgram(boundsReader.read(reader));
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is given the class the block must have, which is the GraphicsState2 that
        // read produced.
        GraphicsState2 record = TypeHelper.cast(block, GraphicsState2.class);
        RectangleIo.writeRectangle(writer, record.getMatrix());
        writer.writeInt(record.getCharSpacing());
        writer.writeInt(record.getWordSpacing());
        writer.writeInt(record.getHorizontalScale());
        writer.writeInt(record.getLeading());
        writer.writeInt(record.getFontSize());
        writer.writeInt(record.getRenderMode());
        writer.writeInt(record.getRise());
        ColorReader.write(writer, record.getFont());
        FlagReader.write(writer, record.getTextKnockout());
        writer.writeInt(record.getTextFlags());

        // Zero start values are placeholders; readBounds fills in the real ones from the font
        // program.
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;

        /* generate bounds */
        int recordStart = 8 + (int) writer.getStream().getPosition();
        recordStart += 16;

        {
            // One-element arrays act as out-parameters because Java passes ints by value;
            // readBounds leaves its results in element zero.
            int[] xRef = {x};
            int[] yRef = {y};
            int[] widthRef = {width};
            int[] heightRef = {height};
            BoundsReader.readBounds(recordStart, record.getFontProgram(), xRef, yRef, widthRef, heightRef);
            x = xRef[0];
            y = yRef[0];
            width = widthRef[0];
            height = heightRef[0];
        }

        writer.writeInt(x);
        writer.writeInt(y);
        writer.writeInt(width);
        writer.writeInt(height);
        // Only x and width are passed on for writing the font program after the four bound ints.
        BoundsReader.writeBounds(writer, record.getFontProgram(), x, width);
    }
}
