/*
 * Reads and writes a record whose body is a single rectangle held on a ReferenceBlock, handing the
 * rectangle layout to RectangleIo in both directions.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ReferenceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class ReferenceHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        ReferenceBlock block = new ReferenceBlock(blockRef[0]);
        // This method reads only the rectangle and consumes nothing else.
        block.setRectangle(RectangleIo.readRectangle(reader));
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        ReferenceBlock ref = TypeHelper.cast(block, ReferenceBlock.class);
        // Uses writeRectangle, the counterpart of readRectangle, so both sides share one rectangle
        // layout.
        RectangleIo.writeRectangle(writer, ref.getRectangle());
    }
}
