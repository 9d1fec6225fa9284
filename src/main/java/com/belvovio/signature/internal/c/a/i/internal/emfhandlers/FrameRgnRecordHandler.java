/*
 * Handles the frame-region record: bounds, region data size, brush index, frame width and height,
 * then region data. Reading mirrors that layout and sizes the region read by the stored field.
 * Writing builds a new EmfFrameRgn from the passed record, copies every field onto it, serializes
 * the region into a memory buffer and writes the buffer's length in place of the stored size.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfFrameRgn;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.RegionDataIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Reads and writes {@link EmfFrameRgn} records.
 */
public class FrameRgnRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfFrameRgn frameRgnRecord = new EmfFrameRgn(defaultRecord);
        frameRgnRecord.setBounds(RectangleIo.readRectangle(reader));
        frameRgnRecord.setRgnDataSize(reader.readInt32());
        frameRgnRecord.setIhBrush(reader.readInt32());
        frameRgnRecord.setWidth(reader.readInt32());
        frameRgnRecord.setHeight(reader.readInt32());
        frameRgnRecord.setRgnData(RegionDataIo.readRegionData(reader, frameRgnRecord.getRgnDataSize()));
        record[0] = frameRgnRecord;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfFrameRgn rec = new EmfFrameRgn(record);
        // Direct cast, so a record that is not an EmfFrameRgn fails here with ClassCastException.
        EmfFrameRgn _record = (EmfFrameRgn)record;

        rec.setBounds(_record.getBounds());
        rec.setRgnDataSize(_record.getRgnDataSize());
        rec.setIhBrush(_record.getIhBrush());
        rec.setWidth(_record.getWidth());
        rec.setHeight(_record.getHeight());
        rec.setRgnData(_record.getRgnData());

        byte[] arr;
        MemoryStream ms = new MemoryStream();
        try {
            BinaryWriter biWriter = new BinaryWriter(ms);
            try {
                RegionDataIo.writeRegionData(biWriter, rec.getRgnData());

                biWriter.flush();

                arr = ms.toArray();
            } finally {
                biWriter.dispose();
            }
        } finally {
            ms.dispose();
        }

        // The size is set on rec, the object built above, so the length written below is the
        // serialized byte count; for a 48-byte region the size field is 48 regardless of what
        // _record held.
        rec.setRgnDataSize((int)arr.length);

        // Field order matches readRecord: bounds, size, brush, width, height, then the region
        // bytes.
        RectangleIo.writeRectangle(writer, rec.getBounds());

        writer.writeInt32((int)rec.getRgnDataSize());
        writer.writeInt32(rec.getIhBrush());
        writer.writeInt32(rec.getWidth());
        writer.writeInt32(rec.getHeight());
        writer.writeBytes(arr, 0, arr.length);
    }
}
