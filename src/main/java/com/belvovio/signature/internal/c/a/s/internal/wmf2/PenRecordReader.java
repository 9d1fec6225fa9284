/*
 * Rebuilds result[0] as a FontRef whose font is parsed by LogFontReader, given a length derived
 * from the record; it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.bitmap3.FontInfo;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.wmfrecords.LogFontReader;

public class PenRecordReader extends RecordReader {
    @Override
    public boolean readRecord(RecordBase[] result, Stream2 stream) {
        FontRef r = new FontRef(result[0]);
        BinaryReader reader = new BinaryReader(stream);
        // The length is twice getPosition() minus 6, kept within 32 unsigned bits; getPosition()
        // 30 gives 60 - 6 = 54.
        r.setFont((FontInfo) new LogFontReader(((r.getPosition() & 0xFFFFFFFFL) * 2 & 0xFFFFFFFFL) - 6 & 0xFFFFFFFFL)
                .read(reader));
        result[0] = r;
        return true;
    }
}
