/*
 * Writes a short rectangle record as left, top, right, bottom, in that order, through a
 * BinaryWriter over the given stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortRect;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class FourValueWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ShortRect rec = (ShortRect) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Edges are passed as the getters return them, with no masking, and this four-edge order
        // is the layout rather than an origin plus a size.
        writer.writeValue(rec.getLeft());
        writer.writeValue(rec.getTop());
        writer.writeValue(rec.getRight());
        writer.writeValue(rec.getBottom());

        return true;
    }
}
