/*
 * Wraps the first record in a CountValue and sets its count from the next 32-bit integer in the
 * data stream, consuming four bytes and returning true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.CountValue;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Gradient loader.
 */
public class GradientLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        CountValue count = new CountValue(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // The count is stored as read, so zero or a negative value from the stream passes through
        // unchanged.
        count.setCount(reader.readInt32());
        records[0] = count;
        return true;
    }
}
