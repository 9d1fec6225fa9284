/*
 * Decodes and encodes a record holding a region and an integer mode. Read wraps the incoming
 * header in a ClipRegionBlock, fills it from the stream and swaps it into the caller's slot. Write
 * emits the same two values in the same order, so the two sides stay symmetric.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.recordio.ColorReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ClipRegionBlock;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class ClipRegionHandler extends AtomHandler {
    /**
     * The single-element array is an in/out slot: it arrives holding the generic header and leaves
     * holding the typed block built from it, and true is returned once both fields are read.
     */
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        ClipRegionBlock block = new ClipRegionBlock(blockRef[0]);
        block.setRegion(ColorReader.read(reader));
        block.setMode(reader.readInt());
        blockRef[0] = block;
        return true;
    }

    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
        ClipRegionBlock clip = TypeHelper.cast(block, ClipRegionBlock.class);
        // Region first, then mode, matching the order in which read consumes them.
        ColorReader.write(writer, clip.getRegion());
        writer.writeInt(clip.getMode());
    }
}
