/*
 * Reads an optional pair: flag bit 1 reads the first part as a block and bit 2 reads the second as
 * path data, and a part whose bit is clear consumes no bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.PairRecord;

class BrushFlagsReader {
    private final int flags;

    public BrushFlagsReader(int flags) {
        this.flags = flags;
    }

    public final PairRecord read(BinaryReader reader) {
        PairRecord pair = new PairRecord();
        if ((this.flags & 1) > 0)
            pair.setFirst(BlockReader.read(reader));

        if ((this.flags & 2) > 0)
            pair.setSecond(PathDataReader.read(reader));

        return pair;
    }
}
