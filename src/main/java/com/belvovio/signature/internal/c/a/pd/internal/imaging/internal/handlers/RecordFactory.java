/*
 * Builds a StringRecord from the caller's header, flags and offset, plus a rectangle, a character
 * count and the text bytes read from the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.StringRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

/**
 * Record factory
 */
public final class RecordFactory {
    private RecordFactory() {
    }

    public static StringRecord read(BlockHeader header, DataReader reader, int flags, long offset) {
        StringRecord record = new StringRecord(header);
        record.setFlags(flags);
        record.setOffset(offset);
        // bounds
        record.setBounds(RectangleIo.readRectangle(reader));
        // character count
        record.setCharCount(reader.readInt());
        // text itself
        byte[] data = reader.readBytes(record.getCharCount() * 2);
        // Two bytes are read per character, so a count of 5 reads 10 bytes, which the shared
        // Encoding2 instance decodes into the text.
        String text = Encoding2.getInstance().decode(data);
        record.setText(text);
        return record;
    }
}
