package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Blob;

/**
 * A utility class that provides a static method for reading block records.
 */
public final class RectIo {
    /**
     * Reads a record of four 256-byte blocks.
     */
    public static Blob readRect(DataReader reader) {
        Blob d = new Blob();
        d.setFirst(reader.readBytes(256));
        d.setSecond(reader.readBytes(256));
        d.setThird(reader.readBytes(256));
        d.setFourth(reader.readBytes(256));
        return d;
    }
}
