package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.FloatFlagRecord;

/**
 * Reads a float level followed by an int32 flag into a FloatFlagRecord.
 */
public class FlagReader {

    public static FloatFlagRecord readFlags(BinaryReader reader) {
        FloatFlagRecord record = new FloatFlagRecord();
        record.setLevel(reader.readSingle());
        // Only a strictly positive value turns the flag on: zero and negative values both give
        // false.
        record.setEnabled(reader.readInt32() > 0);

        return record;
    }
}
