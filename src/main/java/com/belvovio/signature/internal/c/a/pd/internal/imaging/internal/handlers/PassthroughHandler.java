/*
 * Maps a record onto a PassthroughBlock without interpreting its body: read wraps the existing
 * header and consumes no bytes, and write emits nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;

public class PassthroughHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] blockRef, DataReader reader, ReadContext ctx) {
        // The stream position is left untouched, so any body bytes stay unread by this method.
        blockRef[0] = new com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PassthroughBlock(blockRef[0]);
        return true;
    }

    /**
     * No body bytes are written for this record type.
     */
    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext ctx) {
    }
}
