/*
 * Reads a logical font record whose total length the caller gives as size. The record holds five
 * signed 16-bit metrics and eight single-byte attributes, then up to 32 bytes kept as panose, from
 * which the face name is decoded.
 */
package com.belvovio.signature.internal.wmfrecords;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.bitmap3.FontInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class LogFontReader extends WmfRecordReader {

    /**
     * This is the byte length of the whole record, taken as unsigned 32-bit; it caps how many
     * bytes are read after the fixed fields.
     */
    private long size;

    public LogFontReader(long size) {
        this.size = size;
    }

    @Override
    public CopyableRecord read(BinaryReader reader) {
        long start = reader.getBaseStream().getPosition();

        FontInfo record = new FontInfo();
        record.setWeight(reader.readInt16());
        record.setPitch(reader.readInt16());
        record.setSpacing(reader.readInt16());
        record.setLineHeight(reader.readInt16());
        record.setSize(reader.readInt16());
        record.setItalicFlag(reader.readByte());
        record.setBoldFlag(reader.readByte());
        record.setUnderlineFlag(reader.readByte());
        record.setStrikeFlag(reader.readByte());
        record.setCharsetCode(reader.readByte());
        record.setFamilyCode(reader.readByte());
        record.setPitchFamily(reader.readByte());
        record.setOutPrecision(reader.readByte());

        // The fixed fields take 18 bytes, so the tail is min(size - 18, 32); size 40 gives 22
        // bytes and size 60 gives 32.
        record.setPanose(reader.readBytes((int) MathUtil.min((this.size & 0xFFFFFFFFL) - (reader.getBaseStream().getPosition() - start), 32L)));

        // The face name ends at the first zero byte
        int nameEnd;
        // If no zero byte occurs, nameEnd reaches the array length and the whole tail becomes the
        // name.
        for (nameEnd = 0; nameEnd < record.getPanose().length; nameEnd++) {
            if ((record.getPanose()[nameEnd] & 0xFF) == 0) {
                break;
            }
        }
        record.setFaceName(Encoding2.getDefaultEncoding().getString(record.getPanose(), 0, nameEnd));

        return record;
    }
}
