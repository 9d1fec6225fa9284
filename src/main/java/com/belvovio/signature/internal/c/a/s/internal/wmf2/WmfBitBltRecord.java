/*
 * Parses a bit-block-transfer record body from the record stream into a ChunkHeader built from the
 * incoming record[0], and puts it back into record[0] on success. The 32-bit raster operation is
 * read first. It is accepted either as a defined RasterOperation value or through
 * RasterOperationConverter. Any other code logs a message and returns false, leaving record[0]
 * unchanged. Signed 16-bit fields then follow in a fixed order, and Valid() decides whether a
 * reserved short or a trailing bitmap is read.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.RasterOperation;
import com.belvovio.signature.internal.c.a.s.internal.enums.RasterOperationConverter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.BitmapReader;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.ChunkHeader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfBitBltRecord extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ChunkHeader bitmapRecord = new ChunkHeader(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        long rop = recordReader.readUInt32();

        // A code that already names a RasterOperation constant is stored directly, masked to its
        // low 32 bits.
        if (Enum.isDefined(TypeHelper.toType(RasterOperation.class), rop)) {
            bitmapRecord.setRasterOperation(rop & 0xffffffffL);
        } else {
            // The one-element array works as an out parameter, which tryConvert fills only when it
            // returns true.
            long[] value = new long[]{0};

            if (!RasterOperationConverter.tryConvert(value, rop)) {
                Debug2.writeLine("Invalid RasterOperation value for WmfBitBlt");
                return false;
            }

            bitmapRecord.setRasterOperation(value[0]);
        }

        bitmapRecord.setSourceY(recordReader.readShort());
        bitmapRecord.setWidth(recordReader.readShort());

        // The stream position depends on this branch: reading or skipping this extra short shifts
        // every later field by two bytes.
        if (!bitmapRecord.Valid()) {
            bitmapRecord.setReserved(recordReader.readShort());
        }

        bitmapRecord.setLength(recordReader.readShort());
        bitmapRecord.setFlags(recordReader.readShort());
        bitmapRecord.setDestinationY(recordReader.readShort());
        bitmapRecord.setDestinationX(recordReader.readShort());

        // The bitmap is read last because it takes whatever bytes follow the destination
        // coordinates.
        if (bitmapRecord.Valid()) {
            bitmapRecord.setBitmap(((RecordHeader) (RecordHeader) new BitmapReader().read(recordReader)));
        }

        // Replacing the caller's slot is how the parsed record is handed back.
        record[0] = bitmapRecord;
        return true;
    }
}
