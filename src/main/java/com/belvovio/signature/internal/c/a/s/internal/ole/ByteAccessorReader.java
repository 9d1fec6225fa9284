/*
 * Replaces the single record held in the container array with a ByteAccessorD constructed from
 * that record. No bytes are consumed from the stream, and the filter always reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteAccessorD;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

/**
 * Wraps the record as {@link ByteAccessorD} without reading data.
 */
public class ByteAccessorReader extends StreamFilter {
    @Override
    public boolean filter(RecordBase[] container, Stream2 stream) {
        container[0] = new ByteAccessorD(container[0]);
        return true;
    }
}
