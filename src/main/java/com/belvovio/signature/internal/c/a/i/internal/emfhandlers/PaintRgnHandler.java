/*
 * Reads and writes a paint-region record: bounds, a region-data byte count, then the region data.
 * Reading relies on the stored count to size the region read. Writing serializes the region first,
 * so the count it emits always matches the bytes that follow it.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPaintRgn;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.emfio.RegionDataIo;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class PaintRgnHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfPaintRgn record = new EmfPaintRgn(result[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        record.setRgnDataSize(reader.readInt32());
        // The size read on the previous line tells RegionDataIo how many bytes of region data
        // belong to this record.
        record.setRgnData(RegionDataIo.readRegionData(reader, record.getRgnDataSize()));

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        EmfPaintRgn emfPaintRgn = TypeHelper.<EmfPaintRgn>cast(record, EmfPaintRgn.class);

        // Writing rgnDataSize depends on RgnData, it can change it when record was updated
        byte[] binary;
        {
            // The region goes into a scratch MemoryStream rather than straight to writer, because
            // its byte length must be written before it. The nested finally blocks dispose the
            // BinaryWriter and then the stream, even if serialization throws.
            MemoryStream stream = new MemoryStream();
            try
            {
                BinaryWriter binaryWriter = new BinaryWriter(stream);
                try
                {
                    RegionDataIo.writeRegionData(binaryWriter, emfPaintRgn.getRgnData());
                    binaryWriter.flush();
                    // flush comes before toArray so that any bytes still buffered in binaryWriter
                    // are in the stream when it is copied out.
                    binary = stream.toArray();
                }
                finally
                {
                    binaryWriter.dispose();
                }
            }
            finally
            {
                stream.dispose();
            }
        }
        // Overwriting the stored size keeps the record in line with the buffer. For example, a
        // region that now serializes to 48 bytes writes 48 here, even if 32 was read.
        emfPaintRgn.setRgnDataSize(binary.length);

        RectangleIo.writeRectangle(writer, emfPaintRgn.getBounds());
        writer.writeInt32(emfPaintRgn.getRgnDataSize());

        writer.write(binary, 0, binary.length);
    }
}
