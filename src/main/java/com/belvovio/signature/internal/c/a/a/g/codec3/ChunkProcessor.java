/*
 * Writes a pair of int values into a shared BitBuffer: doRange forwards both bounds unchanged to a
 * BitStringWriter built around the stored handle.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.encoding.BitStringWriter;

public class ChunkProcessor {
    protected BitBuffer handle;

    public ChunkProcessor(BitBuffer handle) {
        this.handle = handle;
    }

    public final void doRange(int iFirst, int iLast) {
        doRangeInternal(iFirst, iLast);
    }

    private void doRangeInternal(int iFirst, int iLast) {
        new BitStringWriter(handle).writeLong(iFirst, iLast);
    }
}
