/*
 * Converts the first record into a Scale by reading two floats from the stream, X first and then
 * Y, eight bytes in all.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.objects.Scale;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Matrix loader.
 */
public class MatrixLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        Scale scale = new Scale(records[0]);

        BinaryReader reader = new BinaryReader(dataStream);
        // The order of these two reads fixes which stored float becomes X; reversing them would
        // swap the axes.
        scale.setX(reader.readSingle());
        scale.setY(reader.readSingle());
        records[0] = scale;
        return true;
    }
}
