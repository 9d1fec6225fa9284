/*
 * Writes a framed element record as the shared header followed by its frame, serialized through
 * QuadWriter; no other fields are added.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.FramedElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;

public class FramedElementWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        final FramedElement vpt = (FramedElement) record;
        // The frame is the whole body, so the bytes after the header are exactly what QuadWriter
        // emits for it.
        new QuadWriter().write(writer, vpt.getFrame());
        return true;
    }
}
