/*
 * Reads a size as two 32-bit integers, width first and then height, into a new record.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.Size2;

class SizeReader {
    public static Size2 read(BinaryReader reader) {
        Size2 size = new Size2();
        size.setWidth(reader.readInt32());
        size.setHeight(reader.readInt32());

        return size;
    }
}
