/*
 * Record of type 37 that reads one 32-bit integer from the start of its payload. When processed,
 * it passes that integer unchanged to the renderer's setFlag, ignoring the metafile and depth.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

import java.io.IOException;

public final class FixedRecord37 extends RecordBase
{
    /**
     * Stays 0 until readFrom runs, so readFrom must come before processRecord or the renderer
     * receives 0.
     */
    int value;

    @Override
    public void readFrom(byte[] buffer, int offset, int size) throws ChainedException, IOException
    {
        value = ByteReader.readInt32(buffer, offset);
    }

    @Override
    public int getType()
    {
        return 37;
    }

    @Override
    protected void processRecord(EmfRenderer renderer, Metafile emf, int depth) throws ChainedException
    {
        renderer.setFlag(value);
    }
}
