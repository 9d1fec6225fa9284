/*
 * Stores the points of a PathArray as an int count followed by a float array through ArrayIo.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.PathArray;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class PathArraySerializer {
    private PathArraySerializer() {
    }

    public static PathArray read(DataReader reader) {
        PathArray path = new PathArray();

        int length = reader.readInt();
        float[] data = ArrayIo.readFloatArray(length, reader);
        path.setPoints(data);

        return path;
    }

    public static void write(PathArray path, DataWriter writer) {
        // The count is taken from the array itself, so the prefix always matches the data; read
        // hands that prefix straight to readFloatArray.
        writer.writeInt(path.getPoints().length);
        ArrayIo.writeFloatArray(path.getPoints(), writer);
    }
}
