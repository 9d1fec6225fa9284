/*
 * Writes a ClipEffect as the common header followed by its clip, encoded by QuadWriter, with
 * nothing after it.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ClipEffect;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class TaggedRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        // The header is already written when this cast runs, so a wrong record type throws after
        // partial output.
        ClipEffect region = (ClipEffect) record;
        QuadWriter quadWriter = new QuadWriter();
        quadWriter.write(writer, region.getClip());

        return true;
    }
}
