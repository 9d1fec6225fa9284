/*
 * Parses a stretch-DIB record into a BitmapRecord copied from the incoming header, passing two
 * checks in order. First the raster operation must convert through FlagsConverter.tryConvert, then
 * the color-usage value must be a defined ColorUsageEnum constant. A failed check logs its own
 * message and returns false, leaving records[0] as it was. Once both checks pass, eight signed
 * 16-bit fields are read in order, and the embedded DIB image is read last into the palette field.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.ColorUsageEnum;
import com.belvovio.signature.internal.c.a.s.internal.enums.FlagsConverter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.BitmapRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfStretchDibHandler extends RecordReader {
    public WmfStretchDibHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        BitmapRecord record = new BitmapRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        long rawRasterOp = reader.readUInt32();
        // receives the converted raster operation
        long[] rasterOp = {0L};
        int colorUsage;
        if (FlagsConverter.tryConvert(rasterOp, rawRasterOp)) {
            record.setRasterOp(rasterOp[0]);
            // This check is reached only after the raster operation has been accepted. The
            // converted value is already stored on the record even if this check fails, but the
            // record is then never placed in records[0].
            if (Enum.isDefined(TypeHelper.getEnumType(ColorUsageEnum.class), colorUsage = reader.readUInt16())) {
                // The 0xFFFF mask keeps the low 16 bits, so id holds a value in 0..65535.
                record.setId(colorUsage & '\uffff');
                record.setWidth(reader.readInt16());
                record.setHeight(reader.readInt16());
                record.setPlanes(reader.readInt16());
                record.setBitCount(reader.readInt16());
                record.setDepth(reader.readInt16());
                record.setStride(reader.readInt16());
                record.setReserved(reader.readInt16());
                record.setSizeBytes(reader.readInt16());
                // getExtra is passed as unsigned, and the unsigned position is doubled before the
                // int cast, so a position of 20 becomes 40.
                record.setPalette((DibImage)(new ImageEntry(record.getExtra() & 0xffffffffL, (int)((record.getPosition() & 0xffffffffL) * 2L))).readEntry(reader));
                records[0] = record;
                return true;
            } else {
                Debug2.write("Invalid ColorUsage value for WmfStretchDib");
                return false;
            }
        } else {
            Debug2.writeLine("Invalid RasterOperation value for WmfStretchDib");
            return false;
        }
    }
}
