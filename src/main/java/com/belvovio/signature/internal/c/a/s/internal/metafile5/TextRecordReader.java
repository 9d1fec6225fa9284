/*
 * Reads a TextRecord in two passes. First it reads the fixed fields in order: a reference point,
 * the character count, the string offset, the options, a bounding rectangle and the dx offset,
 * aligning the stream between some of them. It then seeks to baseOffset plus each stored offset to
 * read the character bytes and the dx values. Because of these seeks, the stream ends up after the
 * dx values, not after the fixed fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.TextRecord;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.wmfrecords.WmfPointPairReader;

public class TextRecordReader extends RecordReader {
    /**
     * All offsets read from the record are added to this base before seeking.
     */
    private final long baseOffset;
    /**
     * Selects two bytes per character and a 2-byte alignment when true, and one byte with an
     * alignment argument of 1 when false.
     */
    private boolean unicode = false;

    public TextRecordReader(long baseOffset, boolean unicode) {
        this.baseOffset = baseOffset;
        this.unicode = unicode;
    }

    public EmfBrush read(BinaryReader reader) {
        TextRecord text = new TextRecord();
        text.setReference((IntSize2) new WmfPointPairReader().readRecord(reader));
        text.setChars(reader.readUInt32());
        // Aligns the stream before the string offset, using 2 or 1 depending on the mode.
        PrimitiveArrayReaders.alignStream(reader.getBaseStream(), unicode ? 2 : 1);
        text.setOffString(reader.readUInt32());
        text.setOptions(reader.readUInt32() & 0xffffffffL);
        text.setRectangle((Rectangle2) new PlaceableHeaderReader().read(reader));
        // Aligns to 4 before reading the dx offset.
        PrimitiveArrayReaders.alignStream(reader.getBaseStream(), 4);
        text.setOffDx(reader.readUInt32());
        // The character bytes are read from baseOffset plus offString, not from the current
        // position.
        reader.getBaseStream().seek((baseOffset + (text.getOffString() & 0xffffffffL)), 0);
        // The byte count is chars times the width; for example, 5 characters in unicode mode read
        // 10 bytes.
        text.setStringBuffer(reader.readBytes((int) (text.getChars()) * (unicode ? 2 : 1)));
        if (unicode)
            text.setCharsetId(1200);
        reader.getBaseStream().seek((baseOffset + (text.getOffDx() & 0xffffffffL)), 0);
        // Tests whether bit 0x2000 of the options is set, since 0x2000 equals 8192.
        boolean extended = (text.getOptions() & 0x2000L) == 8192L;
        List list = new List<Long>(0);
        long index = 0;
        // Reads one value per character, or two when the bit is set; for example, 3 characters
        // give 6 values.
        while (index < (text.getChars() & 0xffffffffL)) {
            index++;
            list.addItem((long) reader.readUInt32());
            if (extended) {
                list.addItem((long) reader.readUInt32());
            }
        }
        text.setDxBuffer(GeometryConverter.toArray(list));
        return text;
    }
}
