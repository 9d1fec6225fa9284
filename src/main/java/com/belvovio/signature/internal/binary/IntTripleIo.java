package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.IntTripleRecord;

/**
 * A utility class that provides a static method for reading integer triple records.
 */
public final class IntTripleIo {
    /**
     * Reads a record of three integers.
     */
    public static IntTripleRecord readIntTriple(DataReader reader) {
        IntTripleRecord d = new IntTripleRecord();
        d.setFirst(reader.readInt());
        d.setSecond(reader.readInt());
        d.setThird(reader.readInt());
        return d;
    }
}
