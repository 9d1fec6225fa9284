/*
 * Reads and writes the fields of a DIB bit-block-transfer record in one of two layouts: one with a
 * reserved 16-bit word and no bitmap, or one with an embedded device-independent bitmap. On read,
 * the layout comes from comparing the header's size with a value derived from its record type. On
 * write, it comes from whether a source bitmap is set. readFields and writeFields walk the fields
 * in the same order, so a record that is read writes back in the same layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfDeviceIndependentBitmap;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfDibBitBlt;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class DibBitBltRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject record, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // tryCast yields null when the object is some other record type, and the handler then
        // rejects it with an ArgumentException naming both classes.
        WmfDibBitBlt candidate = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfDibBitBlt.class);
        if (candidate == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(record).getName()}));
        }
        // A record longer than its fixed part carries a bitmap instead of the reserved word
        boolean hasBitmapData = wmfRecord.getSize() != (wmfRecord.getRecordType() >> 8) + 3;
        candidate.setRasterOperation(reader.readInt32());
        candidate.setSrcPos(reader.readPointYX());
        // Worked case: for a record type whose high byte is 8, the fixed size is 8 + 3 = 11. A
        // header size of 11 reads the reserved word here, and any other size skips it and reads a
        // bitmap at the end instead.
        if (!hasBitmapData) {
            candidate.setReserved(reader.readInt16());
        }

        candidate.setHeight(reader.readInt16());
        candidate.setWidth(reader.readInt16());
        candidate.setDstPos(reader.readPointYX());
        if (hasBitmapData) {
            // A new bitmap object is made for every read, so any source the record held before is
            // replaced. The header size is handed on to readBitmap along with a fixed 2.
            candidate.setSource(new WmfDeviceIndependentBitmap());
            DibSerializer.readBitmap(candidate.getSource(), reader, 2, wmfRecord.getSize());
        }

    }

    @Override
    public void writeFields(WmfObject record, WmfWriter writer) {
        WmfDibBitBlt dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(record, WmfDibBitBlt.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(record).getName()}));
        }
        writer.writeInt(dest.getRasterOperation());
        writer.writePointYx(dest.getSrcPos());
        // A null source selects the reserved-word layout, mirroring the size test on read. A
        // record read with a bitmap therefore never writes a reserved value.
        if (dest.getSource() == null) {
            writer.writeShort((short) dest.getReserved());
        }

        writer.writeShort(dest.getHeight());
        writer.writeShort(dest.getWidth());
        writer.writePointYx(dest.getDstPos());
        // The bitmap goes last, after the destination point, in the same place readFields reads
        // it.
        if (dest.getSource() != null) {
            DibSerializer.writeBitmap(dest.getSource(), writer);
        }

           }
}
