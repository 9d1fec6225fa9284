/*
 * Rewraps the first record as a ByteCodeAccessor without consuming any bytes from the data stream,
 * so a following reader starts at the same position; slot 0 of the array is overwritten and the
 * method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.ByteCodeAccessor;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Clip loader.
 */
public class ClipLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        //Treat the Clip as a bytecode buffer.
        records[0] = new ByteCodeAccessor(records[0]);
        return true;
    }
}
