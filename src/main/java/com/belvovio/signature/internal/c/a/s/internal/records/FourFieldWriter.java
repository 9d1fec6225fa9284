/*
 * Writes a color record as four values in the order red, green, blue, alpha, each passed to a
 * BinaryWriter over the given stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.records;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.ElementSerializer;

/**
 * Writes the fields of a record to a stream.
 */
public class FourFieldWriter extends ElementSerializer {
    @Override
    public boolean writeBody(RecordBase obj, Stream2 stream) {
        final ColorRecord2 rec = (ColorRecord2) obj;
        final BinaryWriter writer = new BinaryWriter(stream);
        // Channel order is the output layout: moving the alpha call first would put alpha where
        // readers of this layout expect red.
        writer.writeValue(rec.getRed());
        writer.writeValue(rec.getGreen());
        writer.writeValue(rec.getBlue());
        writer.writeValue(rec.getAlpha());

        return true;
    }
}
