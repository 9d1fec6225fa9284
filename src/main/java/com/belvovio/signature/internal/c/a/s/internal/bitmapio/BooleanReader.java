/*
 * Reads a flag record as a four-byte single weight followed by a 32-bit integer that counts as
 * enabled only when it is positive.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.FlagRecord;

public class BooleanReader {
    public static FlagRecord read(BinaryReader reader) {
        FlagRecord record = new FlagRecord();
        record.setWeight(reader.readSingle());
        record.setEnabled(reader.readInt32() > 0);

        return record;
    }
}
