/*
 * Reads and writes four integers in the fixed order left, top, right, bottom, stored on a
 * PointInfo block. The write side emits them in the same order, so the record round-trips
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PointInfo;

public class QuadValueHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        PointInfo block = new PointInfo(blockRef[0]);
        // Each readInt advances the stream, so the order of these setters defines the field
        // layout; swapping two lines would swap the stored edges.
        block.setLeft(reader.readInt());
        block.setTop(reader.readInt());
        block.setRight(reader.readInt());
        block.setBottom(reader.readInt());
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        PointInfo point = TypeHelper.cast(block, PointInfo.class);
        // Same order as read.
        writer.writeInt(point.getLeft());
        writer.writeInt(point.getTop());
        writer.writeInt(point.getRight());
        writer.writeInt(point.getBottom());
    }
}
