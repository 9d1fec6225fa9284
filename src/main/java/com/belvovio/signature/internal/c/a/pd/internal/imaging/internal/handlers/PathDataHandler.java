/*
 * Reads a record made of a rectangle, a byte count and that many raw bytes into an ImageBuffer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ImageBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class PathDataHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        ImageBuffer block = new ImageBuffer(blockRef[0]);
        block.setMatrix(RectangleIo.readRectangle(reader));
        block.setCount(reader.readInt());
        // The count must lie between 0 and the block size, so a negative count, or for example a
        // count of 120 in a 100-byte block, throws before readBytes is called.
        if (block.getCount() < 0 || block.getCount() > block.getSize()) {
            throw new IllegalStateException("Invalid data length.");
        }
        block.setBuffer(reader.readBytes(block.getCount()));
        blockRef[0] = block;
        return true;
    }
}
