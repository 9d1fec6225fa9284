/*
 * Wraps the first record in a ByteIntAccessor and, only when that accessor reports a positive
 * length, reads one float from the stream as its value.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteIntAccessor;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Line loader.
 */
public class LineLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        ByteIntAccessor accessor = new ByteIntAccessor(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // With a length of zero or less nothing is read, so the value keeps whatever the accessor
        // started with and the stream position does not move.
        if (accessor.getLength() > 0) {
            accessor.setValue(reader.readSingle());
        }
        records[0] = accessor;
        return true;
    }
}
