/*
 * Writes a colored element record as the common header followed by its color, which is serialized
 * by PointSerializer rather than by a color-specific writer.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ColoredElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.PointSerializer;

public class ColoredElementWriter extends RecordHandler {
  @Override
  public boolean write(RecordHeader record, BinaryWriter writer) {
    writeHeader(record, writer);

    final ColoredElement pie = (ColoredElement) record;
    // The color goes straight after the header, with no length or type field of its own.
    new PointSerializer().write(writer, pie.getColor());
    return true;
  }
}
