/*
 * Reads and writes one point as two consecutive integers, x then y, stored on a PointBlock.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PointBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class PointPairHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        PointBlock block = new PointBlock(blockRef[0]);
        // Java evaluates constructor arguments left to right, so the first int read becomes x and
        // the second becomes y, matching the write order.
        block.setPoint(new Point2(reader.readInt(), reader.readInt()));
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        PointBlock pt = TypeHelper.cast(block, PointBlock.class);
        // x is written before y, so a later read rebuilds the same point.
        writer.writeInt(pt.getPoint().getX());
        writer.writeInt(pt.getPoint().getY());
    }
}
