/*
 * Abstract record holding one 32-bit integer, read by ByteReader.readInt32 at the start index; the
 * size argument is not used.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import java.io.IOException;

public abstract class Int32Record extends RecordBase {
    /**
     * Stays 0 until readFrom has run.
     */
    protected int value = 0;

    @Override
    public void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException {
        this.value = ByteReader.readInt32(buf, startIndex);
    }
}
