/*
 * Handles a block whose body is not decoded: read wraps the header in PassThroughData and consumes
 * no bytes from the stream, and write emits nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlerbase.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.PassThroughData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class PassThroughHandler extends AtomHandler
{
    @Override
    public boolean read(BlockHeader[] blocks, DataReader reader, ReadContext context)
    {
        // No reader call is made, so the stream position stays where the caller left it, and the
        // method always returns true.
        blocks[0] = new PassThroughData(blocks[0]);
        return true;
    }

    /**
     * Writes no body bytes, so the output holds only whatever the caller writes for the header.
     */
    @Override
    public void write(BlockHeader block, DataWriter writer, WriteContext context)
    {
    }
}
