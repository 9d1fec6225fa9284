/*
 * Reads and writes an IntPair as two ints, first then second; write uses the same order, so a
 * written pair reads back unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.IntPair;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class IntPairSerializer {
    private IntPairSerializer() {
    }

    public static IntPair read(DataReader reader) {
        IntPair pair = new IntPair();

        pair.setFirst(reader.readInt());
        pair.setSecond(reader.readInt());

        return pair;
    }


    public static void write(IntPair pair, DataWriter writer) {
        writer.writeInt(pair.getFirst());
        writer.writeInt(pair.getSecond());
    }
}
