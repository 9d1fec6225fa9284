/*
 * Parses a device-independent bit-block-transfer record into a ColorRecord built from record[0],
 * and stores it back there on success. Every raster-operation code must pass
 * RasterOperationConverter. Otherwise a message is logged and false is returned. The field layout
 * mirrors the plain bit-block-transfer reader, but the trailing image is read by ImageEntry.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.RasterOperationConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class WmfDibBitBltRecord extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] record, Stream2 recordStream) {
        ColorRecord devicePensRecord = new ColorRecord(record[0]);
        BinaryReader recordReader = new BinaryReader(recordStream);
        long rasterOpCode = recordReader.readUInt32();
        long[] value = new long[1];

        // There is no direct enum check first, so even codes that are defined constants go through
        // the converter.
        if (!RasterOperationConverter.tryConvert(value, rasterOpCode)) {
            Debug2.writeLine("Invalid RasterOperation value for WmfDibBitBlt");
            return false;
        }

        devicePensRecord.setRasterOperation(value[0]);
        devicePensRecord.setSourceY(recordReader.readShort());
        devicePensRecord.setWidth(recordReader.readShort());

        // Reading or skipping this short moves every later field by two bytes.
        if (!devicePensRecord.Valid()) {
            devicePensRecord.setReserved(recordReader.readShort());
        }

        devicePensRecord.setLength(recordReader.readShort());
        devicePensRecord.setFlags(recordReader.readShort());
        devicePensRecord.setDestinationY(recordReader.readShort());
        devicePensRecord.setDestinationX(recordReader.readShort());

        if (devicePensRecord.Valid()) {
            // ImageEntry gets getExtra() and getPosition() doubled, e.g. 30 becomes 60, which
            // tells it where the record ends.
            devicePensRecord.setBitmap(((DibImage) (DibImage) new ImageEntry(devicePensRecord.getExtra() & 0xffffffffL, (int) ((devicePensRecord.getPosition() & 0xffffffffL) * 2L)).readEntry(recordReader)));
        }

        record[0] = devicePensRecord;
        return true;
    }
}
