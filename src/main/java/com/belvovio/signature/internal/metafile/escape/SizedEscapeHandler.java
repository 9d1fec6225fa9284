package com.belvovio.signature.internal.metafile.escape;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkIndexTable;

/**
 * Reads a record whose Size must fit inside ByteCount and be at least 32. Either failure returns
 * false before the later fields are read.
 */
public class SizedEscapeHandler extends EscapeRecordHandler {
    @Override
    protected boolean parseRecord(IntPairRecord[] result, BinaryReader reader) {
        ChunkIndexTable rec = new ChunkIndexTable(result[0]);
        rec.setFirstIndex(reader.readUInt32());
        // Both sides are compared unsigned, so a Size of 0x80000000 counts as large and fails.
        if ((rec.getFirstIndex() & 0xFFFFFFFFL) > (rec.getByteCount() & 0xFFFF)) {
            Debug2.logLine("ByteCount SHOULD be greater than or equal to the value of the Size field");
            return false;
        }
        // Checking this first keeps the map length below from going negative.
        if ((rec.getFirstIndex() & 0xFFFFFFFFL) < 4 + 4 + 24) {
            Debug2.logLine("Size MUST be greater than or equal to 32");
            return false;
        }
        rec.setLastIndex(reader.readUInt32());
        rec.setEntries(ObjectArrayReaders.readRecordArray(3L, reader));
        // The map takes the bytes left after the 32 counted ones. For example, Size 40 reads 8
        // bytes.
        rec.setMap(reader.readBytes((int) (rec.getFirstIndex() - 4 - 4 - 24)));
        result[0] = rec;
        return true;
    }
}
