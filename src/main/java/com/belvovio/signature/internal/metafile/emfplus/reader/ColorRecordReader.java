/*
 * Reads three consecutive int32 values, twelve bytes in all, into a TriIntPacket as first, second
 * and third, in that order.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.TriIntPacket;

public class ColorRecordReader {

    public static TriIntPacket readColorRecord(DataReader reader) {
        TriIntPacket color = new TriIntPacket();
        color.setFirst(reader.readInt32());
        color.setSecond(reader.readInt32());
        color.setThird(reader.readInt32());
        return color;
    }
}
