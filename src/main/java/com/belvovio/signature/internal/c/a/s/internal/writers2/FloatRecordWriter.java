/*
 * Writes a pen-style record's miter limit after the header, as the signed 32-bit result of
 * TypeHelper.toFixedPoint with 13 as its second argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenStyle;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FloatRecordWriter extends RecordHandler {
  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    writeHeader(record, writer);
    // A record that is not a PenStyle fails the cast after the header has been written.
    writer.writeInt32(
            TypeHelper.toFixedPoint(((PenStyle) record).getMiterLimit(), 13));
    return true;
  }
}
