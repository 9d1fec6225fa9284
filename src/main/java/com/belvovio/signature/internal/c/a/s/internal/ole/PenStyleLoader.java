/*
 * Wraps the first record in a PenStyle and sets its style and then its width from two consecutive
 * 32-bit integers in the stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.objects.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * The Pen Style loader.
 */
public class PenStyleLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {

        PenStyle pen = new PenStyle(records[0]);

        BinaryReader reader = new BinaryReader(dataStream);
        // Style is read before width; the stream stores them in that order, so swapping the calls
        // would exchange the two values.
        pen.setStyle(reader.readInt32());
        pen.setWidth(reader.readInt32());
        records[0] = pen;
        return true;
    }
}
