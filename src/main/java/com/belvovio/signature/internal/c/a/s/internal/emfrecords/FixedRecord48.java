/*
 * Record of type 48 that reads one 32-bit integer from the start of its payload and only stores
 * it.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.io.IOException;

public final class FixedRecord48 extends RecordBase
{
    /**
     * Stays 0 until readFrom runs; readFrom ignores the size argument and reads only at the given
     * offset.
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
        return 48;
    }
}
