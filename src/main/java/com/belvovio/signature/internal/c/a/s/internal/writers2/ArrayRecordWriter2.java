/*
 * Writes a KeyframeElement record: the common header, then start time, end time and duration as
 * unsigned 32-bit fields, then each keyframe through a RectWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PackedBytes;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.KeyframeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.RectWriter;

public class ArrayRecordWriter2 extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        writeHeader(record, writer);

        // Any other RecordHeader type fails here with ClassCastException, after the header is
        // already written.
        KeyframeElement element = (KeyframeElement) record;
        // The mask keeps the low 32 bits, so -1 is written as 4294967295.
        writer.writeUnsigned(element.getStartTime() & 4294967295L);
        writer.writeUnsigned(element.getEndTime() & 4294967295L);
        writer.writeUnsigned(element.getDuration() & 4294967295L);

        // An empty keyframe array adds nothing after the three fields.
        if (element.getKeyframes().length > 0) {
            for (PackedBytes keyframe : element.getKeyframes()) {
                new RectWriter().write(writer, keyframe);
            }
        }
        return true;
    }
}
