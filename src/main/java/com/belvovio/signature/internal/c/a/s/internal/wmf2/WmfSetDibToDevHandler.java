/*
 * Parses a record that starts with a color-usage value and ends with an embedded DIB image,
 * filling a LayoutRecord copied from the incoming header. The color usage must be a defined
 * ColorUsageEnum value; otherwise a message is written, false is returned and records[0] is left
 * unchanged. On success, eight more unsigned 16-bit values are read in a fixed order, then the
 * image, and the record replaces records[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.enums.ColorUsageEnum;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.wmfrecords.ImageEntry;
import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.LayoutRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public class WmfSetDibToDevHandler extends RecordReader {
    public WmfSetDibToDevHandler() {
    }

    @Override
    public boolean readRecord(RecordBase[] records, Stream2 stream) {
        LayoutRecord record = new LayoutRecord(records[0]);
        BinaryReader reader = new BinaryReader(stream);
        int colorUsage;
        // The value is read inside the condition, so the stream has moved past it even when the
        // check fails.
        if (Enum.isDefined(TypeHelper.getEnumType(ColorUsageEnum.class), colorUsage = reader.readUInt16())) {
            // Masking with 0xFFFF keeps only the low 16 bits, so the stored value lies in
            // 0..65535.
            record.setLeft(colorUsage & '\uffff');
            record.setTop(reader.readUInt16());
            record.setWidth(reader.readUInt16());
            record.setHeight(reader.readUInt16());
            record.setPadLeft(reader.readUInt16());
            record.setPadTop(reader.readUInt16());
            record.setPadRight(reader.readUInt16());
            record.setPadBottom(reader.readUInt16());
            record.setSpacing(reader.readUInt16());
            // The image is read last, using getExtra and getPosition from the copied header; a
            // position of 12 passes 24.
            record.setBorder((DibImage)(new ImageEntry(record.getExtra() & 0xffffffffL, (int)((record.getPosition() & 0xffffffffL) * 2L))).readEntry(reader));
            records[0] = record;
            return true;
        } else {
            Debug2.write("Invalid ColorUsage value for WmfSetDibToDev");
            return false;
        }
    }
}
