/*
 * Reads and writes a record whose body is a sequence of points. On read, the point count is
 * derived from the record size; on write, the points come from the block's point list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.IntPointCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.MatrixBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class MatrixHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        MatrixBlock block = new MatrixBlock(blockRef[0]);
        // The count is (size - 8) / 8 with integer division, so a size of 40 yields 4 points and a
        // size of 44 also yields 4, leaving the extra bytes unread.
        block.setPoints(IntPointCodec.readPoints((blockRef[0].getSize() - 8) / 8, reader));
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        MatrixBlock matrix = TypeHelper.cast(block, MatrixBlock.class);
        IntPointCodec.writePoints(writer, matrix.getPoints());
    }
}
