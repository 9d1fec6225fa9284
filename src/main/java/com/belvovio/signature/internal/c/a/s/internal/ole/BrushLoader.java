/*
 * Replaces the first record with a Brush built from it; the data stream is not read, so its
 * position stays where the caller left it, and the filter always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.objects.Brush;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Brush loader.
 */
public class BrushLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        records[0] = new Brush(records[0]);
        return true;
    }
}
