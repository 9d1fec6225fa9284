/*
 * Handles a record made of a rectangle followed by a group of points, stored on a PixelFormat2
 * block. Read and write use the matching RectangleIo and PointGroupIo pairs in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.PointGroupIo;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PixelFormat2;

public class PairedValueHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        PixelFormat2 block = new PixelFormat2(blockRef[0]);
        // The rectangle comes before the point group in the stream, and read and write must keep
        // that order or each would consume the other's bytes.
        block.setBounds(RectangleIo.readRectangle(reader));
        block.setPoints(PointGroupIo.read(reader));
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        PixelFormat2 pixel = TypeHelper.cast(block, PixelFormat2.class);
        // Bounds first, then points, mirroring read.
        RectangleIo.writeRectangle(writer, pixel.getBounds());
        PointGroupIo.write(writer, pixel.getPoints());
    }
}
