/*
 * Decodes a driver-string drawing record. The body holds a brush id, option flags, a
 * matrix-present marker and a glyph count, then that many 16-bit glyph codes, the same number of
 * glyph positions, and an optional transform. The glyph count is checked before any glyph is read,
 * and a failed check returns false without replacing slot zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.glyphs.GlyphHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortSequenceReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordArrayReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.DrawDriverStringRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class FlaggedRecordFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        DrawDriverStringRecord rec = new DrawDriverStringRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        rec.setBrushId(br.readInt32());
        rec.setDriverStringOptionsFlags(br.readUInt32() & 0xFFFFFFFFL);
        rec.setMatrixPresent(br.readUInt32());
        rec.setGlyphCount(br.readInt32());
        // Each glyph takes two bytes, so a count of 10 needs at least 20 bytes of data.
        // Multiplying as long keeps a large count from overflowing int, and a negative count is
        // rejected.
        if (rec.getGlyphCount() < 0 || rec.getGlyphCount() * 2L > record[0].getDataSize()) {
            return false;
        }
        rec.setGlyphs(GlyphHelper.readShortArray(rec.getGlyphCount(), br));
        // When option bit 0 is set, the glyph codes are also kept as a string.
        if ((rec.getDriverStringOptionsFlags() & 0x01L) > 0)
            rec.setGlyphsString(GlyphHelper.shortsToString(rec.getGlyphs()));
        rec.setGlyphPos(RecordArrayReader.readPointEntries(rec.getGlyphCount(), br));
        // The transform is read only when the marker is exactly 1.
        if ((rec.getMatrixPresent() & 0xFFFFFFFFL) == 1) {
            rec.setTransformMatrix(new ShortSequenceReader().read(br));
        }

        record[0] = rec;
        return true;
    }
}
