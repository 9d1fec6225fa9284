/*
 * Writes a ChunkRange record as its start and end, each through a separate SizeWriter instance,
 * followed by its count and offset, and always returns true.
 */
package com.belvovio.signature.internal.wmf.playback;

import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;
import com.belvovio.signature.internal.icc.tagvalues.ChunkRange;

public class PointPairHandler extends RecordHandler {
    @Override
    protected boolean handle(IntPairRecord record, BinaryWriter writer) {
        ChunkRange range = (ChunkRange) record;

        new SizeWriter().write(writer, range.getStart());
        new SizeWriter().write(writer, range.getEnd());

        // Both the count and the offset are masked to unsigned 16-bit ints, so -1 is written as
        // 65535.
        writer.write(range.getCount() & 0xFFFF);
        writer.write(range.getOffset() & 0xFFFF);

        return true;
    }
}
