/*
 * Writes an extended pen record: the header, the pen handle, four bounding values, the pen through
 * ArrayRecordWriter, and finally a body from RecordData built on the bitmap buffer. The stream
 * position from before the header is kept and handed to RecordData along with the flags, the same
 * four bounds and 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtPenRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.RecordData;
import com.belvovio.signature.internal.c.a.s.internal.writers.ArrayRecordWriter;

public class ExtPenRecordWriter extends RecordHandler {

  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    // Taken before writeHeader, so it marks the first byte of this record rather than of its body.
    long startPos = writer.getStream().getPosition();
    writeHeader(record, writer);

    final ExtPenRecord pen = (ExtPenRecord) record;

    writer.writeUInt32(pen.getPenHandle() & 0xffFFffFFL);

    writer.writeUInt32(pen.getLeft() & 0xffFFffFFL);
    writer.writeUInt32(pen.getTop() & 0xffFFffFFL);
    writer.writeUInt32(pen.getRight() & 0xffFFffFFL);
    writer.writeUInt32(pen.getBottom() & 0xffFFffFFL);

    new ArrayRecordWriter().write(writer, pen.getPen());

    RecordData c = new RecordData(startPos, pen.getFlags(), pen.getLeft(), pen.getTop(), pen.getRight(), pen.getBottom(), 0);

    // The bitmap buffer is cast to CopyableRecord; a buffer of another type throws
    // ClassCastException after all the fields above are already written.
    c.writeRecordBody(writer, (CopyableRecord) pen.getBitmapBuffer());
    return true;
  }
}
