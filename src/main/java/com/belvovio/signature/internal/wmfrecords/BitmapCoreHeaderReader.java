/*
 * Parses a core bitmap header into a SizedRecord. The header is an unsigned 32-bit header size
 * followed by unsigned 16-bit width, height, planes and bit count, twelve bytes in all. An unknown
 * bit count ends parsing with a WmfFormatException instead of returning a record.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.s.internal.enums.BitCountValues;
import com.belvovio.signature.internal.c.a.s.internal.exceptions.WmfFormatException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.bitmap3.SizedRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class BitmapCoreHeaderReader extends WmfRecordReader {
    @Override
    public CopyableRecord read(BinaryReader reader) {
        SizedRecord record = new SizedRecord();
        record.setHeaderSize(reader.readUInt32());
        record.setWidth(reader.readUInt16());
        record.setHeight(reader.readUInt16());
        record.setPlanes(reader.readUInt16());

        int bitCount = reader.readUInt16();
        // The bit count is checked only after all twelve bytes have been read, so on failure the
        // stream is already past the header.
        if (Enum.isDefined(TypeHelper.typeOf(BitCountValues.class), bitCount)) {
            record.setBitCount(bitCount & 0xffff);
        } else {
            throw new WmfFormatException("Invalid BitCount value for BitmapCoreHeader");
        }

        return record;
    }
}
