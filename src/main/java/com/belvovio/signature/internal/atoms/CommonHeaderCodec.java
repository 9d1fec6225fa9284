/*
 * Converts one record kind between its binary form and a TripleMatrixRecord. matchAll reads a
 * rectangle and then two points, wraps them in the typed record and puts that record into the
 * caller's array. process writes the same three values back in the same order, so the read and
 * write sequences must stay aligned for a written record to parse again.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleMatrixRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class CommonHeaderCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        TripleMatrixRecord record = new TripleMatrixRecord(arr[0]);
        record.copyTransformTo(RectangleIO.readRectangle(reader));
        record.copyFirstMatrixTo(PointIo.readPoint(reader));
        record.copySecondMatrixTo(PointIo.readPoint(reader));
        // Replacing slot 0 is how the typed record reaches the caller; the array acts as an in/out
        // parameter.
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        TripleMatrixRecord record = TypeUtils.cast(genericRecord, TripleMatrixRecord.class);
        RectangleIO.writeRectangle(writer, record.getTransform());
        PointIo.writePoint(writer, record.getFirstMatrix());
        PointIo.writePoint(writer, record.getSecondMatrix());
    }
}
