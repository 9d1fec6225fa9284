/*
 * Stores a brush on the stream: the record's entry index, masked to 0..255, is passed with the
 * record's brush to setBrush, and nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.BrushRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetClipHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      BrushRecord descriptor = (BrushRecord)register;
      // The brush is passed as read, with no converter step like the one the drawing handlers use.
      stream.setBrush(descriptor.getEntryIndex() & 255, descriptor.getBrush());
   }
}
