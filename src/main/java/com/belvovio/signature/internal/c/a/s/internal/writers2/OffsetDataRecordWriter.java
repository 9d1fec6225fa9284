/*
 * Writes a path record: the header, then the handle and offset as unsigned 32-bit values. When the
 * handle is nonzero, the points go at a position counted from the record's start, and the mode
 * comes last, after an alignment call.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PathRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.streams.StreamHelper;
import com.belvovio.signature.internal.serialization.internal.writers.PaletteWriter;

public class OffsetDataRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // This is the record's start, taken before the header; the seek below is relative to it.
        long startPos = writer.getStream().getPosition();
        writeHeader(record, writer);

        final PathRecord path = (PathRecord) record;
        writer.writeUInt32(path.getHandle() & 0xffFFffFFL);
        writer.writeUInt32(path.getOffset() & 0xffFFffFFL);

        // The data goes at the stored offset, counted from the record start
        if ((path.getHandle() & 0xffFFffFFL) > 0) {
            // With startPos 100 and offset 24, the points begin at 124; a zero handle skips both
            // the seek and the points, whatever the offset.
            writer.getStream().seek(startPos + (path.getOffset() & 0xffFFffFFL), 0);
            PaletteWriter.writeSwappedColors(writer, path.getPoints());
        }

        // Runs whether or not the points were written, so the mode lands wherever alignStream
        // leaves the current position.
        StreamHelper.alignStream(writer.getStream(), 4);
        writer.writeUInt32(path.getMode() & 0xffFFffFFL);
        return true;
    }
}
