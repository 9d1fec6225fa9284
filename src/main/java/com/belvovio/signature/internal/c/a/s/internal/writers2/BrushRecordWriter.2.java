/*
 * Serializes a brush record: the shared record header first, then the record's brush data through
 * SizeWriter, and returns true once both are written.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.SizeWriter;

public class BrushRecordWriter extends RecordHandler {
  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    writeHeader(record, writer);

    // If the record is not an EmfBrush, this cast throws ClassCastException after the header is
    // already in the stream.
    final EmfBrush brush = (EmfBrush) record;
    new SizeWriter().write(writer, brush.getBrushData());
    return true;
  }
}
