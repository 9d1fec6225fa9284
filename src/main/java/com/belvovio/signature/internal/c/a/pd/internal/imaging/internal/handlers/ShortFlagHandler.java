/*
 * Reads and writes one integer value on a ShortFlagBlock; writing also sets the format field of
 * the shared write context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ShortFlagBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class ShortFlagHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        ShortFlagBlock block = new ShortFlagBlock(blockRef[0]);
        block.setValue(reader.readInt());
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        // The format value of 2 is stored on the WriteContext, which outlives this call, so it
        // stays set for everything that later uses the same context.
        ctx.format = 2;
        // This is a plain cast, so a block of another type throws ClassCastException here.
        writer.writeInt(((ShortFlagBlock) block).getValue());
    }
}
