/*
 * Reads and writes an AxialShading record: a rectangle, an int mode, start and end floats, then a
 * function handled by FunctionReader. It follows the same pattern as ImageRecordHandler, but
 * passes the constant 1 instead of 2 to FunctionReader. Field order in read and write must match
 * for the record to round-trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.readers.FunctionReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.AxialShading;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class LinkedObjectRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        // Record start including the 8 header bytes already read; FunctionReader receives it with
        // the constant 1.
        long recordStart = reader.getStream().getPosition() - 8L;
        AxialShading record = new AxialShading(blocks[0]);
        record.setMatrix(RectangleIo.readRectangle(reader));
        record.setMode(reader.readInt());
        record.setStart(reader.readFloat());
        record.setEnd(reader.readFloat());
        FunctionReader functionReader = new FunctionReader(recordStart, 1);
        record.setFunction(functionReader.read(reader));
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // Computed the same way on writing, so the writer must sit just past the record's header
        // when write is called.
        long recordStart = writer.getStream().getPosition() - 8L;
        AxialShading header = TypeHelper.cast(block, AxialShading.class);
        RectangleIo.writeRectangle(writer, header.getMatrix());
        writer.writeInt(header.getMode());
        writer.writeFloat(header.getStart());
        writer.writeFloat(header.getEnd());
        FunctionReader functionReader = new FunctionReader(recordStart, 1);
        functionReader.write(writer, header.getFunction());
    }
}
