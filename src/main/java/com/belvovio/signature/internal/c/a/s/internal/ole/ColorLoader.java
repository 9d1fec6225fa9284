/*
 * Turns the first record into an OffsetValue whose offset is the next 32-bit integer in the data
 * stream, then stores it back in slot 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.OffsetValue;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Color loader.
 */
public class ColorLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        OffsetValue color = new OffsetValue(records[0]);
        BinaryReader reader = new BinaryReader(dataStream);
        // Exactly four bytes are consumed here; the stream must already sit at this record's
        // payload, and the integer is stored as read with no range check.
        color.setOffset(reader.readInt32());
        records[0] = color;
        return true;
    }
}
