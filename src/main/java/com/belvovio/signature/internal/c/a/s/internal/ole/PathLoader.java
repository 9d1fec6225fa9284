/*
 * Replaces the first record with a Path built from it; no bytes are read from the data stream and
 * the method always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.objects.Path;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Path loader.
 */
public class PathLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        records[0] = new Path(records[0]);
        return true;
    }
}
