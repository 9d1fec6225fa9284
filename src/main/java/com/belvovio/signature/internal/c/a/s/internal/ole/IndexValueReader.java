/*
 * Wraps the incoming record as an IndexValue and fills its value with the next four bytes of the
 * stream, read as an Int32. The stream is left just past them, and the wrapped record replaces
 * container[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.IndexValue;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

/**
 * Reads the value of an {@link IndexValue} record.
 */
public class IndexValueReader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        IndexValue record = new IndexValue(container[0]);
        record.setValue(new BinaryReader(stream).readInt32());
        container[0] = record;
        return true;
    }
}
