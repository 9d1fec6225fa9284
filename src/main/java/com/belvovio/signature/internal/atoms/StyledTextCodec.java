/*
 * Reads and writes a TripleBufferRecord as a rectangle followed by two points, and process writes
 * them in the same order that matchAll reads them.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.PointIo;
import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TripleBufferRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class StyledTextCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        TripleBufferRecord record = new TripleBufferRecord(arr[0]);
        // copyInto stores the rectangle, and process retrieves it through getBuffer.
        record.copyInto(RectangleIO.readRectangle(reader));
        record.copyFirstInto(PointIo.readPoint(reader));
        record.copySecondInto(PointIo.readPoint(reader));
        // Slot 0 receives the typed record so the caller keeps the parsed values.
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        // A plain Java cast is used, so a record of any other type raises ClassCastException here.
        TripleBufferRecord record = (TripleBufferRecord) genericRecord;
        RectangleIO.writeRectangle(writer, record.getBuffer());
        PointIo.writePoint(writer, record.getFirst());
        PointIo.writePoint(writer, record.getSecond());
    }
}
