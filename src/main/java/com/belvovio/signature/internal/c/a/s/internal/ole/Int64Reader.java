/*
 * Wraps the incoming record as a FloatStyle and sets its value from a single-precision float read
 * from the stream, consuming four bytes. The FloatStyle then takes the place of the original
 * record in container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.FloatStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

/**
 * Reads the value of a {@link FloatStyle} record.
 */
public class Int64Reader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        FloatStyle record = new FloatStyle(container[0]);
        record.setValue(new BinaryReader(stream).readSingle());
        container[0] = record;
        return true;
    }
}
