/*
 * Reads and writes PointData as two ints, x then y, in the same order both ways.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.PointData;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class PointSerializer {
    private PointSerializer() {
    }

    public static PointData read(DataReader reader) {
        PointData point = new PointData();

        point.setX(reader.readInt());
        point.setY(reader.readInt());

        return point;
    }

    public static void write(PointData point, DataWriter writer) {
        writer.writeInt(point.getX());
        writer.writeInt(point.getY());
    }
}
