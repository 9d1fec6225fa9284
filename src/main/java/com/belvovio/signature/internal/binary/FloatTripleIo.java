package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.FloatTripleRecord;

/**
 * A utility class that provides a static method for reading triple records.
 */
public final class FloatTripleIo {
    /**
     * Reads a record of three integers.
     */
    public static FloatTripleRecord readFloatTriple(DataReader reader) {
        FloatTripleRecord d = new FloatTripleRecord();
        d.setFirst(reader.readInt());
        d.setSecond(reader.readInt());
        d.setThird(reader.readInt());
        return d;
    }
}
