/*
 * Serializes a DrawDriverStringRecord body as brush id, options flags, matrix-present value, glyph
 * count, glyph codes, glyph positions and, when requested, a transform matrix. The matrix-present
 * value written early also decides whether the matrix is appended at the end, so the two stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.s.internal.serializers;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.DrawDriverStringRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.RecordBase;
import com.belvovio.signature.internal.serialization5.PrimitiveArrayWriter;
import com.belvovio.signature.internal.slides.internal.serializers.SixValueSerializer;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.ArrayWriter;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters.RecordWriter;

public class StreamHeaderWriter extends RecordWriter {

    /**
     * Writes the body.
     *
     * @param sourceRecord The source record.
     * @param stream       The stream.
     */
    @Override
    public void writeBody(RecordBase sourceRecord, Stream stream) {
        final DrawDriverStringRecord record = (DrawDriverStringRecord) sourceRecord;
        final BinaryWriter writer = new BinaryWriter(stream);
        writer.writeInt(record.getBrushId());
        // This mask and the next keep only the low 32 bits as a non-negative long, so for example
        // -1 becomes 4294967295.
        writer.write(record.getDriverStringOptionsFlags() & 0xffffffffL);
        writer.write(record.getMatrixPresent() & 0xffffffffL);
        // The glyph count is written as stored, not taken from the length of the glyph array.
        writer.writeInt(record.getGlyphCount());
        PrimitiveArrayWriter.writeShorts(record.getGlyphs(), writer);
        ArrayWriter.write(record.getGlyphPos(), writer);
        // The matrix is written only when the low 32 bits equal exactly 1; values such as 0 or 2
        // leave it out.
        if ((record.getMatrixPresent() & 0xffffffffL) == 1L) {
            new SixValueSerializer().write(record.getTransformMatrix(), writer);
        }
    }
}
