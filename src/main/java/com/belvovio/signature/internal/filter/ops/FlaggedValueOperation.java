/*
 * Reads and writes a record body of two floats followed by one rectangle, held in a Transform
 * header. The wide flag selects the scaled or the plain rectangle codec in both directions, and
 * the two floats always come first in the stream.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Transform;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.binary.RectCodec2;
import com.belvovio.signature.internal.binary.ScaledRectCodec;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class FlaggedValueOperation extends RecordHandler {
    @Override
    public boolean readHeader(BaseRecord2[] recordRef, DataReader reader, EmfRenderContext emfRenderContext) {
        Transform header = new Transform(recordRef[0]);
        header.setRatioX(reader.readFloat());
        header.setRatioY(reader.readFloat());
        // The codec is chosen only after both floats are read; the rectangle is then copied into
        // the header.
        RectangleF2 rectangle = header.isWide() ? ScaledRectCodec.readScaledRect(reader) : RectCodec2.readRect(reader);
        header.copyMatrixTo(rectangle);
        recordRef[0] = header;
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter writer, EmfCounter counter) {
        Transform header = TypeUtils.cast(record, Transform.class);
        writer.writeFloat(header.getRatioX());
        writer.writeFloat(header.getRatioY());
        // Uses the same flag test as readHeader, so a rectangle read in scaled form is written
        // back scaled.
        if ((header).isWide()) {
            ScaledRectCodec.writeScaledRect(header.getMatrix(), writer);
        } else {
            RectCodec2.writeRect(header.getMatrix(), writer);
        }
    }
}
