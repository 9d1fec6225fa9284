/*
 * Reads and writes a ShadingPattern record: a rectangle, an int type, two floats, and a trailing
 * function that FunctionReader handles. Both directions compute recordStart as the stream position
 * minus 8. They hand it to FunctionReader together with the constant 2, which ties the function's
 * encoding to where the record begins.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.FunctionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShadingPattern;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;

public class ImageRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        // Subtracting the 8 header bytes already consumed gives the position where the record
        // starts.
        long recordStart = reader.getStream().getPosition() - 8L;
        ShadingPattern pattern = new ShadingPattern(blocks[0]);
        pattern.setMatrix(RectangleIo.readRectangle(reader));
        pattern.setType(reader.readInt());
        pattern.setX(reader.readFloat());
        pattern.setY(reader.readFloat());
        // read function
        FunctionReader functionReader = new FunctionReader(recordStart, 2);
        pattern.setFunction(functionReader.read(reader));
        blocks[0] = pattern;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // The same subtraction on writing expects the 8-byte header to have been written just
        // before this call, so both directions give FunctionReader the same start.
        long recordStart = writer.getStream().getPosition() - 8L;
        ShadingPattern pattern = TypeHelper.cast(block, ShadingPattern.class);
        RectangleIo.writeRectangle(writer, pattern.getMatrix());
        writer.writeInt(pattern.getType());
        writer.writeFloat(pattern.getX());
        writer.writeFloat(pattern.getY());
        FunctionReader functionReader = new FunctionReader(recordStart, 2);
        functionReader.write(writer, pattern.getFunction());
    }
}
