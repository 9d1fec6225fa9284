/*
 * Writes an extended text record: the header, bounds via QuadWriter, and the graphics mode as
 * unsigned 32 bits. The two scale values follow, converted by TypeHelper.toFixedPoint, and then
 * the text through a BitmapWriter that is given the record's start position.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtTextRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.QuadWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.serialization.internal.writers.BitmapWriter;

public class ExtTextRecordWriter extends RecordHandler {
    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        // Captured before the header, so BitmapWriter receives the position of the record's first
        // byte.
        long startPos = writer.getStream().getPosition();
        writeHeader(record, writer);

        final ExtTextRecord txt = (ExtTextRecord) record;
        new QuadWriter().write(writer, txt.getBounds());
        writer.writeUInt32(txt.getGraphicsMode() & 0xffFFffFFL);
        // Both scales use the same conversion, with 13 as the second argument, and are written
        // signed, so negative results keep their sign.
        writer.writeInt32(TypeHelper.toFixedPoint(txt.getExScale(), 13));
        writer.writeInt32(TypeHelper.toFixedPoint(txt.getEyScale(), 13));
        new BitmapWriter(startPos, true).write(writer, txt.getText());
        return true;
    }
}
