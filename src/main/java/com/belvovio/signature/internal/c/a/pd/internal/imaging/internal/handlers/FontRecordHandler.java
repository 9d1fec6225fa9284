/*
 * Reads and writes a PatternMatrices record laid out as a rectangle followed by two points, using
 * RectangleIo and IntPointCodec for the parts. read wraps the header already in blocks[0] and puts
 * the filled record back into that slot. write takes the record from the block and emits the same
 * three parts in the same order. That order must stay in step with read for records to survive a
 * round trip.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.atoms.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PatternMatrices;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class FontRecordHandler extends AtomHandler {

    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context) {
        PatternMatrices record = new PatternMatrices(blocks[0]);
        record.setMatrix(RectangleIo.readRectangle(reader));
        record.setFirst(IntPointCodec.readPoint(reader));
        record.setSecond(IntPointCodec.readPoint(reader));
        blocks[0] = record;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is given the class the block must have, which is the PatternMatrices
        // that read created; the getters below depend on it.
        PatternMatrices header = TypeHelper.cast(block, PatternMatrices.class);
        RectangleIo.writeRectangle(writer, header.getMatrix());
        IntPointCodec.writePoint(writer, header.getFirst());
        IntPointCodec.writePoint(writer, header.getSecond());
    }
}
