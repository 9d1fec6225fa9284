/*
 * Handles records whose body is empty: writeBody ignores both of its arguments, writes nothing to
 * the stream and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes nothing and reports success.
 */
public class NoOpWriter extends ElementSerializer {

    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        return true;
    }
}
