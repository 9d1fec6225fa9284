/*
 * Stores two float arrays of equal length behind one shared int count. Read uses that count for
 * both arrays; write checks the lengths before emitting anything.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.PointPair;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;

public final class PointPairSerializer {
    private PointPairSerializer() {
    }

    public static PointPair read(DataReader reader) {
        PointPair pointPair = new PointPair();
        int length = reader.readInt();
        pointPair.setFirst(ArrayIo.readFloatArray(length, reader));
        pointPair.setSecond(ArrayIo.readFloatArray(length, reader));
        return pointPair;
    }

    public static void write(PointPair pointPair, DataWriter writer) {
        // The lengths must match because read uses the single prefix for both arrays; a mismatch
        // would shift every later value.
        Logger2.require(pointPair.getFirst().length == pointPair.getSecond().length);
        writer.writeInt(pointPair.getFirst().length);
        ArrayIo.writeFloatArray(pointPair.getFirst(), writer);
        ArrayIo.writeFloatArray(pointPair.getSecond(), writer);
    }
}
