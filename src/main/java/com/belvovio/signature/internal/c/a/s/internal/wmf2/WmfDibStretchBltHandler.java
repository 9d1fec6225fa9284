/*
 * Parses one stretch-blit record that may end with an embedded DIB image, and fills a
 * BrushStyleRecord copied from the incoming header record. The raster operation is read and
 * validated first, and parsing goes on only if it converts. The record's hasLengthMismatch flag
 * then decides whether the third field or the trailing image is read. On success the parsed record
 * replaces records[0] and true is returned; on failure a message is logged and the slot keeps its
 * original record.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.FlagsConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.BrushStyleRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfDibStretchBltHandler extends RecordReader {
    public WmfDibStretchBltHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        BrushStyleRecord record = new BrushStyleRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        // This is read before any check, so the stream has already moved past these bytes even
        // when validation fails below.
        long rawRasterOp = reader.readUInt32();
        // receives the converted raster operation
        long[] rasterOp = {0L};
        if (FlagsConverter.tryConvert(rasterOp, rawRasterOp)) {
            record.setRasterOp(rasterOp[0]);
            record.setFirst(reader.readInt16());
            record.setSecond(reader.readInt16());
            record.setBrushType(reader.readInt16());
            record.setHatchStyle(reader.readInt16());
            // Exactly one of third and sixth gets filled. Without a mismatch, nine readInt16
            // fields are read and no image follows; with a mismatch, eight fields are read and
            // then the image.
            if (!record.hasLengthMismatch()) {
                record.setThird(reader.readInt16());
            }

            record.setFourth(reader.readInt16());
            record.setFifth(reader.readInt16());
            record.setSeventh(reader.readInt16());
            record.setEighth(reader.readInt16());
            if (record.hasLengthMismatch()) {
                // ImageEntry receives getExtra as an unsigned 32-bit value and the unsigned
                // position doubled, so position 30 passes 60; the product is cast back to int.
                record.setSixth((DibImage)(new ImageEntry(record.getExtra() & 0xffffffffL, (int)((record.getPosition() & 0xffffffffL) * 2L))).readEntry(reader));
            }

            records[0] = record;
            return true;
        } else {
            Debug2.writeLine("Invalid RasterOperation value for WmfDibStretchBlt");
            return false;
        }
    }
}
