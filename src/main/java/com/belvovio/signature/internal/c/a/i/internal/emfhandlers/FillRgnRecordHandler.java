/*
 * Handles the fill-region record: bounds, region data size, brush index and region data. Reading
 * uses the stored size to bound the region read. Writing serializes the region into a memory
 * buffer, stores its length back on the record, then writes the fields in reading order, so the
 * size written equals the number of region bytes that follow.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfFillRgn;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.RegionDataIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Reads and writes {@link EmfFillRgn} records.
 */
public class FillRgnRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfFillRgn fillRgiRecord = new EmfFillRgn(defaultRecord);
        fillRgiRecord.setBounds(RectangleIo.readRectangle(reader));
        fillRgiRecord.setRgnDataSize(reader.readInt32());
        fillRgiRecord.setIhBrush(reader.readInt32());
        fillRgiRecord.setRgnData(RegionDataIo.readRegionData(reader, fillRgiRecord.getRgnDataSize()));
        record[0] = fillRgiRecord;
        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfFillRgn rec = TypeHelper.castTo(record, EmfFillRgn.class);

        byte[] arr;
        MemoryStream ms = new MemoryStream();
        try {
            BinaryWriter biWriter = new BinaryWriter(ms);
            try {
                // The region is serialized unconditionally; an empty result yields a size of zero
                // and no bytes after the brush index.
                RegionDataIo.writeRegionData(biWriter, rec.getRgnData());

                biWriter.flush();

                arr = ms.toArray();
            } finally {
                biWriter.dispose();
            }
        } finally {
            ms.dispose();
        }

        // Overwrites the passed record's size, so a stored size of 40 with a 32-byte serialized
        // region becomes 32 before it is written.
        rec.setRgnDataSize((int)arr.length);

        RectangleIo.writeRectangle(writer, rec.getBounds());

        writer.writeInt32(rec.getRgnDataSize());
        writer.writeInt32(rec.getIhBrush());
        writer.writeBytes(arr, 0, arr.length);
    }
}
