/*
 * Reads and writes a record that places a source bitmap: bounds, destination and source
 * coordinates, bitmap offset and size fields, usage, start scan, then the bitmap. Reading finds
 * the bitmap from the stored offsets and the record start. Writing recomputes the offsets and
 * sizes from the bitmap through DibRecord.computeLayout, so the written values never depend on
 * what was read.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetDiBitsToDevice;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.wmf.io.DibRecord;
import com.belvovio.signature.internal.wmf.io.RectangleIo;

public class SetDiBitsToDeviceHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        // Note that 8 bytes of the record header (Type and Size) have already been read
        long baseOffset = reader.getBaseStream().getPosition() - 8;

        EmfSetDiBitsToDevice record = new EmfSetDiBitsToDevice(result[0]);

        record.setBounds(RectangleIo.readRectangle(reader));
        record.setXDest(reader.readInt32());
        record.setYDest(reader.readInt32());
        record.setXSrc(reader.readInt32());
        record.setYSrc(reader.readInt32());
        record.setCxSrc(reader.readInt32());
        record.setCySrc(reader.readInt32());
        // The offset and size fields only serve to find the bitmap and are not stored on the
        // record.
        int offBmiSrc = reader.readInt32();
        int cbBmiSrc = reader.readInt32();
        int offBitsSrc = reader.readInt32();
        int cbBitsSrc = reader.readInt32();
        record.setUsageSrc(reader.readInt32());
        record.setIStartScan(reader.readInt32());
        DibRecord sourceBitmap = new DibRecord(baseOffset, record.getSize(), offBmiSrc, cbBmiSrc, offBitsSrc, cbBitsSrc, record.getUsageSrc());
        record.setSourceBitmap(sourceBitmap.readBitmap(reader));

        result[0] = record;
        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        EmfSetDiBitsToDevice emfSetDiBitsToDevice = TypeHelper.<EmfSetDiBitsToDevice>cast(record, EmfSetDiBitsToDevice.class);

        RectangleIo.writeRectangle(writer, emfSetDiBitsToDevice.getBounds());
        writer.writeInt32(emfSetDiBitsToDevice.getXDest());
        writer.writeInt32(emfSetDiBitsToDevice.getYDest());
        writer.writeInt32(emfSetDiBitsToDevice.getXSrc());
        writer.writeInt32(emfSetDiBitsToDevice.getYSrc());
        writer.writeInt32(emfSetDiBitsToDevice.getCxSrc());
        writer.writeInt32(emfSetDiBitsToDevice.getCySrc());

        int offBmiSrc = 0;
        int cbBmiSrc = 0;
        int offBitsSrc = 0;
        int cbBitsSrc = 0;

        {
            // The added 24 bytes are the six int32 fields still to be written before the bitmap:
            // four offset and size values, usage and start scan. The extra 8 is for the header.
            // With the stream at 40, baseOffset is 72.
            int baseOffset = 8 + (int)writer.getBaseStream().getPosition() + 24;

            // One-element arrays let computeLayout hand back four values at once. Each starts from
            // the 0 set above.
            int[] _offBmiSrc = new int[] { offBmiSrc };
            int[] _cbBmiSrc = new int[] { cbBmiSrc };
            int[] _offBitsSrc = new int[] { offBitsSrc };
            int[] _cbBitsSrc = new int[] { cbBitsSrc };

            DibRecord.computeLayout(baseOffset, emfSetDiBitsToDevice.getSourceBitmap(), _offBmiSrc, _cbBmiSrc, _offBitsSrc,
                    _cbBitsSrc);

            // The computed layout is copied back into locals so the values can be written in the
            // next lines.
            offBmiSrc = _offBmiSrc[0];
            cbBmiSrc = _cbBmiSrc[0];
            offBitsSrc = _offBitsSrc[0];
            cbBitsSrc = _cbBitsSrc[0];
        }

        writer.writeInt32(offBmiSrc);
        writer.writeInt32(cbBmiSrc);
        writer.writeInt32(offBitsSrc);
        writer.writeInt32(cbBitsSrc);
        writer.writeInt32(emfSetDiBitsToDevice.getUsageSrc());
        writer.writeInt32(emfSetDiBitsToDevice.getIStartScan());

        // The bitmap is written with the same offsets just emitted, keeping the header fields in
        // step with the bytes they describe.
        DibRecord.writeBitmap(writer, emfSetDiBitsToDevice.getSourceBitmap(), offBmiSrc, offBitsSrc);
    }
}
