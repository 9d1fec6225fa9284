/*
 * Writes a transform-mode element: the record header, then the element's own header through
 * HeaderRecordWriter, then the mode as an unsigned 32-bit value.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.TransformModeElement;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.serialization.internal.writers.HeaderRecordWriter;

public class TransformModeRecordWriter extends RecordHandler {
  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    writeHeader(record, writer);

    final TransformModeElement e = (TransformModeElement) record;

    // Two headers are written in sequence before the mode: writeHeader's for this record and
    // HeaderRecordWriter's for the nested one.
    new HeaderRecordWriter().write(writer, e.getHeader());
    writer.writeUInt32(e.getMode() & 0xffFFffFFL);
    return true;
  }
}
