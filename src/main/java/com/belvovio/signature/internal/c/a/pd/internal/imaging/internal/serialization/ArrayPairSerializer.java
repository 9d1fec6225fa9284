/*
 * Reads and writes a ShapeContext as one int count followed by a float array and then a second
 * array of that same count, so both halves share a single length prefix. On read, the count is
 * read once and handed to both array readers. On write, the two lengths must match before anything
 * is written.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.ShapeContext;
import com.belvovio.signature.internal.imaging.internal.structio.ArrayIo;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.diagnostics.Logger2;

public final class ArrayPairSerializer {
    private ArrayPairSerializer() {
    }

    public static ShapeContext read(DataReader reader) {
        ShapeContext arrayPair = new ShapeContext();
        int length = reader.readInt();
        arrayPair.setFirst(ArrayIo.readFloatArray(length, reader));
        // The second array is read with the same length as the first, because the stream carries
        // no separate count for it.
        arrayPair.setSecond(ImageCommonBlock.read(length, reader));
        return arrayPair;
    }

    public static void write(ShapeContext arrayPair, DataWriter writer) {
        // The single length prefix can describe only one size, so arrays of different lengths
        // could not be read back in step.
        Logger2.require(arrayPair.getFirst().length == arrayPair.getSecond().length);

        writer.writeInt(arrayPair.getFirst().length);
        ArrayIo.writeFloatArray(arrayPair.getFirst(), writer);
        ImageCommonBlock.write(arrayPair.getSecond(), writer);
    }
}
