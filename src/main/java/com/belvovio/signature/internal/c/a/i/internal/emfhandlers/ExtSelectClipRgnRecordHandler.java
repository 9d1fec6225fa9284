/*
 * Handles the clip-region selection record: a region data size, a region mode and the region data.
 * Reading uses the stored size to bound the region read. Writing serializes the region into a
 * memory buffer first, so its byte length can replace the stored size before the size field is
 * written.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfExtSelectClipRgn;
import com.belvovio.signature.internal.common.graphics.imaging.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.common.graphics.imaging.internal.emfhandling.RecordHandler;
import com.belvovio.signature.internal.emfio.RegionDataIo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Reads and writes {@link EmfExtSelectClipRgn} records.
 */
public class ExtSelectClipRgnRecordHandler extends RecordHandler {
    @Override
    public boolean readRecord(EmfRecord[] record, BinaryReader reader, EmfReadContext context) {
        EmfRecord defaultRecord = record[0];
        EmfExtSelectClipRgn clipRgnRecord = new EmfExtSelectClipRgn(defaultRecord);
        clipRgnRecord.setRgnDataSize(reader.readInt32());
        clipRgnRecord.setRegionMode(reader.readInt32());
        clipRgnRecord.setRgnData(RegionDataIo.readRegionData(reader, clipRgnRecord.getRgnDataSize()));
        record[0] = clipRgnRecord;

        return true;
    }

    @Override
    public void writeRecord(EmfRecord record, BinaryWriter writer, EmfWriteContext context) {
        EmfExtSelectClipRgn rec = TypeHelper.castTo(record, EmfExtSelectClipRgn.class);

        byte[] arr = null;
        // Only a region with a non-empty data array is serialized; otherwise arr stays null, the
        // stored RgnDataSize is written as is and no region bytes follow.
        if (rec.getRgnData() != null && rec.getRgnData().getData() != null && rec.getRgnData().getData().length > 0) {

            MemoryStream ms = new MemoryStream();
            try {
                BinaryWriter biWriter = new BinaryWriter(ms);
                try {
                    RegionDataIo.writeRegionData(biWriter, rec.getRgnData());

                    // Flushing before toArray pushes everything written through the binary writer
                    // into the memory stream, so the array holds the whole region.
                    biWriter.flush();

                    arr = ms.toArray();
                } finally {
                    biWriter.dispose();
                }
            } finally {
                ms.dispose();
            }

            // Updates the passed record, so after writing, getRgnDataSize reports the serialized
            // length, for example 48 for a 48-byte buffer, whatever it held before.
            rec.setRgnDataSize((int)arr.length);
        }

        writer.writeInt32(rec.getRgnDataSize());
        writer.writeInt32(rec.getRegionMode());

        if (arr != null) {
            writer.writeBytes(arr, 0, arr.length);
        }
    }
}
