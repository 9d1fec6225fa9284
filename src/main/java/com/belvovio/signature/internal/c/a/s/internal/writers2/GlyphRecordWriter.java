/*
 * Writes a glyph record: the header, an unsigned offset, each glyph pair through PointWriter in
 * array order, then the trailing data bytes. Unlike the data block writer, this one does not use
 * the offset to decide whether the glyphs are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.LongPair;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.PointWriter;

public class GlyphRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final GlyphElement glyph = (GlyphElement) record;
        writer.writeUInt32(glyph.getOffset() & 0xffFFffFFL);

        // A null glyph array throws NullPointerException here; an empty one writes no pairs and
        // goes straight to the data.
        if (glyph.getGlyphs().length > 0) {
            for (LongPair point : glyph.getGlyphs()) {
                new PointWriter().write(writer, point);
            }
        }

        writer.writeBytes(glyph.getData());
        return true;
    }
}
