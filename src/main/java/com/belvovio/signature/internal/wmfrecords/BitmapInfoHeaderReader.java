/*
 * Parses a 40-byte bitmap info header into a BitmapInfoHeader2 and reads the fields in strict
 * stream order. The order is header size, signed width and height, planes, bit count, compression,
 * image size, signed horizontal and vertical resolution, and the two colour counts. Bit count and
 * compression are each checked against their enumerations, and a failure of either throws
 * WmfFormatException.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.s.internal.enums.BitCountValues;
import com.belvovio.signature.internal.c.a.s.internal.enums.CompressionValues;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfFormatException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bitmap3.BitmapInfoHeader2;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class BitmapInfoHeaderReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        BitmapInfoHeader2 record = new BitmapInfoHeader2();

        record.setHeaderSize(reader.readUInt32());
        // Width and height are read as signed values, unlike in the core header, so a negative
        // height is kept as it is.
        record.setWidth(reader.readInt32());
        record.setHeight(reader.readInt32());
        record.setPlanes(reader.readUInt16());

        int bitCount = reader.readUInt16();
        if (Enum.isDefined(TypeHelper.typeOf(BitCountValues.class), bitCount)) {
            record.setBitCount(bitCount & 0xffff);
        } else {
            throw new WmfFormatException("Invalid BitCount value for BitmapInfoHeader");
        }

        // Compression is held in a long and masked to 32 bits, so values above the int range stay
        // unsigned.
        long compr = reader.readUInt32();
        if (Enum.isDefined(TypeHelper.typeOf(CompressionValues.class), compr)) {
            record.setCompression(compr & 0xFFFFFFFFL);
        } else {
            throw new WmfFormatException("Invalid Compression value for BitmapInfoHeader");
        }

        record.setImageSize(reader.readUInt32());
        record.setXPelsPerMeter(reader.readInt32());
        record.setYPelsPerMeter(reader.readInt32());
        record.setColorsUsed(reader.readUInt32());
        record.setColorsImportant(reader.readUInt32());

        return record;
    }
}
