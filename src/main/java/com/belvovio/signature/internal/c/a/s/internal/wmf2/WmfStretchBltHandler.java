/*
 * Parses a stretch-blit record into a ShapeStyleRecord copied from the incoming header, and
 * validates the raster operation first through FlagsConverter.tryConvert. If conversion fails, a
 * message is logged, false is returned and records[0] is left as it was. Otherwise a fixed run of
 * signed 16-bit fields is read, and hasLengthMismatch chooses between reading the third field and
 * reading a trailing bitmap header into sixth through BitmapReader.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.BitmapReader;
import com.belvovio.signature.internal.bitmap3.RecordHeader;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShapeStyleRecord;

public class WmfStretchBltHandler extends RecordReader {
    public WmfStretchBltHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        ShapeStyleRecord record = new ShapeStyleRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        long rawRasterOp = reader.readUInt32();
        // receives the converted raster operation
        long[] rasterOp = {0L};
        if (FlagsConverter.tryConvert(rasterOp, rawRasterOp)) {
            record.setRasterOp(rasterOp[0]);
            record.setFirst(reader.readInt16());
            record.setSecond(reader.readInt16());
            record.setBrushType(reader.readInt16());
            record.setHatchStyle(reader.readInt16());
            // The mismatch check runs twice, once before fourth and once after eighth. Because of
            // this, third is read in the middle of the fields while the bitmap comes after all of
            // them.
            if (!record.hasLengthMismatch()) {
                record.setThird(reader.readInt16());
            }

            record.setFourth(reader.readInt16());
            record.setFifth(reader.readInt16());
            record.setSeventh(reader.readInt16());
            record.setEighth(reader.readInt16());
            if (record.hasLengthMismatch()) {
                // A result that is not a RecordHeader would fail at this cast.
                record.setSixth((RecordHeader)(new BitmapReader()).read(reader));
            }

            records[0] = record;
            return true;
        } else {
            Debug2.writeLine("Invalid RasterOperation value for WmfStretchBlt");
            return false;
        }
    }
}
