/*
 * Reads and writes a PathRecord as a rectangle header, an int count and then that many short
 * points through ShortPointIo.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.binary.records.RectangleIO;
import com.belvovio.signature.internal.binary.records.ShortPointIo;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.PathRecord;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class StringValueCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] arr, DataReader reader, EmfRenderContext renderContext) {
        PathRecord record = new PathRecord(arr[0]);
        // writeHeader stores the rectangle read from the stream, and process gets it back through
        // getHeader.
        record.writeHeader(RectangleIO.readRectangle(reader));
        // The count read here goes straight to readShortPoints as the number of points to read.
        int length = reader.readInt();
        record.setItems(ShortPointIo.readShortPoints(length, reader));
        arr[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord genericRecord, BinaryWriter writer, EmfCounter resultCode) {
        PathRecord record = TypeUtils.cast(genericRecord, PathRecord.class);
        RectangleIO.writeRectangle(writer, record.getHeader());
        // The count comes from the items array and is not stored separately, so the written length
        // always matches the points that follow.
        writer.writeInt(record.getItems().length);
        ShortPointIo.writeShortPoints(writer, record.getItems());
    }
}
