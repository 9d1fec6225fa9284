/*
 * Record of type 40 that reads one 32-bit integer from the start of its payload and, when
 * processed, hands it to the renderer through setValue. Unlike the other fixed records, it is not
 * final and its processRecord is public.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.rendering6.EmfRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;

import java.io.IOException;

public class FixedRecord40 extends RecordBase
{
    /**
     * Holds the integer from readFrom; until readFrom runs it is 0, which processRecord would pass
     * on unchanged.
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
        return 40;
    }

    @Override
    public void processRecord(EmfRenderer renderer, Metafile emf, int depth) throws ChainedException
    {
        renderer.setValue(value);
    }
}
