package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.FontFamilyRecord;

/**
 * A utility class that provides a static method for reading records of three integers.
 */
public final class FontFamilyIo {
    /**
     * Reads a record of three integers.
     */
    public static FontFamilyRecord readFontFamily(DataReader reader) {
        FontFamilyRecord f = new FontFamilyRecord();
        f.setFirst(reader.readInt());
        f.setSecond(reader.readInt());
        f.setThird(reader.readInt());
        return f;
    }
}
