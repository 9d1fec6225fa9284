/*
 * Reads and writes a MatrixTriple record laid out as a rectangle followed by two points, using
 * RectangleIo and IntPointCodec. read builds the record around the header already in blocks[0] and
 * stores it back in that slot. write emits the three parts in the same order, so the two methods
 * must change together to keep records round-tripping.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MatrixTriple;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class StringRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        MatrixTriple record = new MatrixTriple(blocks[0]);
        record.setMatrix(RectangleIo.readRectangle(reader));
        record.setFirstVector(IntPointCodec.readPoint(reader));
        record.setSecondVector(IntPointCodec.readPoint(reader));
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is given the class the block must have, which is the MatrixTriple that
        // read produced; the getters below depend on it.
        MatrixTriple header = TypeHelper.cast(block, MatrixTriple.class);
        RectangleIo.writeRectangle(writer, header.getMatrix());
        IntPointCodec.writePoint(writer, header.getFirstVector());
        IntPointCodec.writePoint(writer, header.getSecondVector());
    }
}
