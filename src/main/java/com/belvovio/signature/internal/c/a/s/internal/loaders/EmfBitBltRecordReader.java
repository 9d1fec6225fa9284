/*
 * Reads a bit-block transfer record: bounds, destination and source coordinates, four offset/size
 * pairs, a usage value, a raster operation checked by FlagsConverter, destination extents, and
 * then the bitmap payload through ImageEntry. The record start offset is captured before any read
 * so that ImageEntry can resolve offsets that count from the start of the record. The method
 * returns false only when the raster operation fails conversion, and in that case the caller's
 * slot still holds the original header.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.converters.FlagsConverter;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BitBltRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;

public class EmfBitBltRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        // start of the record, including its 8-byte header
        long offset = stream.getPosition() - 8;
        BinaryReader binaryReader = new BinaryReader(stream);

        BitBltRecord record = new BitBltRecord(recordOuter[0]);

        record.setBounds((Rectangle2) new PlaceableHeaderReader().read(binaryReader));
        record.setXDest(binaryReader.readInt32());
        record.setYDest(binaryReader.readInt32());
        record.setXSrc(binaryReader.readInt32());
        record.setYSrc(binaryReader.readInt32());
        record.setCxSrc(binaryReader.readInt32());
        record.setCySrc(binaryReader.readInt32());
        record.setOffBmiSrc(binaryReader.readUInt32());
        record.setCbBmiSrc(binaryReader.readUInt32());
        record.setOffBitsSrc(binaryReader.readUInt32());
        record.setCbBitsSrc(binaryReader.readUInt32());
        // The mask keeps the value in the unsigned 32-bit range as a long; only its low 16 bits
        // are later passed to ImageEntry.
        record.setUsageSrc(binaryReader.readUInt32() & 0xFFFFFFFFL);

        // This one-element array is the out parameter for FlagsConverter.convert, which reports
        // success through its boolean return.
        long[] resultRasterOperation = new long[]{0};

        long rasterOperation = binaryReader.readUInt32();
        boolean parseResult = FlagsConverter.convert(resultRasterOperation, rasterOperation);

        if (parseResult) {
            record.setBitBltRasterOperation(resultRasterOperation[0]);
        } else {
            Debug2.writeLine("Invalid RasterOperation value for EmfBitBlt");
            // This return leaves recordOuter[0] unchanged and the stream just after the raster
            // operation field, with the destination extents and payload unread.
            return false;
        }

        record.setCxDest(binaryReader.readInt32());
        record.setCyDest(binaryReader.readInt32());

        // ImageEntry receives the record start, the header's record size, the four offset/size
        // fields and the low 16 bits of the usage value (for example, 0x00010002 passes 2), and
        // then reads the payload through the same BinaryReader.
        record.setSourceBitmap(new ImageEntry(offset, record.getSize(), record.getOffBmiSrc(), record.getCbBmiSrc(), record.getOffBitsSrc(), record.getCbBitsSrc(), (int) (record.getUsageSrc() & 0xFFFF)).readPayload(binaryReader));

        recordOuter[0] = record;

        return true;
    }
}
