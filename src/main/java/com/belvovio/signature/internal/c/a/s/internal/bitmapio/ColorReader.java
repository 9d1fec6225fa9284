/*
 * Reads three consecutive 32-bit integers into the top, bottom and left fields of a padding
 * record, in that order; no right value is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.Padding2;

public class ColorReader {
    public static Padding2 read(BinaryReader reader) {
        Padding2 color = new Padding2();
        color.setTop(reader.readInt32());
        color.setBottom(reader.readInt32());
        color.setLeft(reader.readInt32());

        return color;
    }
}
