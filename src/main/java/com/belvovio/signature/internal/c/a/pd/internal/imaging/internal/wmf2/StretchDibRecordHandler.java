/*
 * Reads and writes an ExtendedBitmapHeader as a 32-bit size, an unsigned 16-bit offset and eight
 * signed 16-bit fields. These are followed by an embedded DIB bitmap handled by WmfBitmapHelper.
 * The bitmap is read into the object returned by getColor, with the record size passed along, and
 * is written back from that same object. Read and write visit the fields in identical order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.internal.structio.WmfReader;
import com.belvovio.signature.internal.imaging.internal.structio.WmfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.dib.ExtendedBitmapHeader;
import com.belvovio.signature.internal.c.a.pd.internal.dib.IntPair;
import com.belvovio.signature.internal.c.a.pd.internal.dib.RecordBase;

public class StretchDibRecordHandler extends WmfRecordHandler {
    @Override
    public void read(RecordBase record, WmfReader reader, IntPair wmfRecord) {
        // Throws an ArgumentException naming both types unless the record is an
        // ExtendedBitmapHeader.
        ExtendedBitmapHeader value = TypeHelper.tryCast(record, ExtendedBitmapHeader.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't read object ", TypeNameProvider.getType(record).getName()}));
        }
        value.setSize(reader.readInt32());
        // The offset is read as unsigned, so values above 32767 stay positive; write uses
        // writeUInt16 to match.
        value.setOffset(reader.readUInt16());
        value.setPlanes(reader.readInt16());
        value.setBitCount(reader.readInt16());
        value.setXPelsPerMeter(reader.readInt16());
        value.setYPelsPerMeter(reader.readInt16());
        value.setClrImportant(reader.readInt16());
        value.setReserved(reader.readInt16());
        value.setPad(reader.readInt16());
        value.setFlags(reader.readInt16());
        // The bitmap comes last, after all ten fixed fields. No setter is called, so the helper
        // fills the object returned by getColor.
        WmfBitmapHelper.readDibBitmap(value.getColor(), reader, 0, wmfRecord.getSize());
    }

    @Override
    public void write(RecordBase record, WmfWriter writer) {
        ExtendedBitmapHeader value = TypeHelper.tryCast(record, ExtendedBitmapHeader.class);
        if (value == null) {
            throw new ArgumentException(StringUtils.concat(new String[]{TypeNameProvider.getType(this).getName(), " don't write object ", TypeNameProvider.getType(record).getName()}));
        }
        writer.writeInt32(value.getSize());
        writer.writeUInt16(value.getOffset());
        writer.writeInt16(value.getPlanes());
        writer.writeInt16(value.getBitCount());
        writer.writeInt16(value.getXPelsPerMeter());
        writer.writeInt16(value.getYPelsPerMeter());
        writer.writeInt16(value.getClrImportant());
        writer.writeInt16(value.getReserved());
        writer.writeInt16(value.getPad());
        writer.writeInt16(value.getFlags());
        // The bitmap is written last, matching its position in read.
        WmfBitmapHelper.writeDibBitmap(value.getColor(), writer);
    }
}
