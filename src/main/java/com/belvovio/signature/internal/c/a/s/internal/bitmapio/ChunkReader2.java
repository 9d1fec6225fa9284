/*
 * Reads a RangeRecord whose total byte size is fixed by the constructor. The size left over after
 * the leading fixed fields is handed to BrushReader for the variable part.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.RangeRecord;
import com.belvovio.signature.internal.io4.BinaryReader;

public class ChunkReader2 {
    /**
     * Total byte length of the chunk, counted from the first field read.
     */
    private final int length;

    public ChunkReader2(int length) {
        this.length = length;
    }

    public final RangeRecord readChunk(BinaryReader reader) {
        RangeRecord chunk = new RangeRecord();
        {
            // Captured before any field is read so that the bytes consumed can be measured
            // afterwards.
            long position = reader.getBaseStream().getPosition();
            chunk.setObjectId(ObjectIdReader.read(reader));
            chunk.setReserved(reader.readInt32());
            chunk.setTable(FontReader.read(reader));
            // Bytes left in the chunk after the fields read so far
            int remaining = length - ((int) (reader.getBaseStream().getPosition() - position));
            // For example, with length 40 and 24 bytes already consumed, BrushReader is told 16
            // bytes remain.
            BrushReader styleReader = new BrushReader(remaining);
            chunk.setExtra(styleReader.read(reader));
        }

        return chunk;
    }
}
