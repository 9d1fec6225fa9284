/*
 * Reads a record in two parts: a common header through BrushReader, then a tail parsed by
 * BrushDispatcher using whatever of the declared size the header did not consume.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FlagRecord;

public class BrushReader2 {
    private final int size;

    public BrushReader2(int size) {
        this.size = size;
    }

    public final FlagRecord readBrush(BinaryReader reader) {
        FlagRecord result = new FlagRecord();

        // Marked before any read so that every byte of the common part, including the leading
        // integers, counts toward the consumed length.
        long dataStartPos = reader.getBaseStream().getPosition();
        result.setReserved(IntegerReader.readInteger(reader));
        result.setReserved(reader.readInt32());
        result.setPrimary(BrushReader.read(reader));

        // Read latter non-common data (if any).
        int size = this.size - (int) (reader.getBaseStream().getPosition() - dataStartPos);
        // For example, a declared size of 60 with 20 bytes consumed gives the dispatcher 40.
        result.setSecondary(new BrushDispatcher(size).readBrushData(reader));

        return result;
    }
}
