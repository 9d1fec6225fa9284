/*
 * Record of type 51 that reads two consecutive 32-bit integers from its payload and stores them
 * without further processing.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfrecords;

import com.belvovio.signature.internal.c.a.s.internal.emf5.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;

import java.io.IOException;

public final class FixedRecord51 extends RecordBase
{
    int first;
    int second;

    @Override
    public void readFrom(byte[] buffer, int offset, int size) throws ChainedException, IOException
    {
        first = ByteReader.readInt32(buffer, offset);
        // The second integer follows the first directly: for a payload starting at offset 8, it is
        // read from offset 12.
        offset += 4;
        second = ByteReader.readInt32(buffer, offset);
    }

    @Override
    public int getType()
    {
        return 51;
    }
}
