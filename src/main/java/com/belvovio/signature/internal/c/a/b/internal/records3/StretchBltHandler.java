/*
 * Replays one record by converting its first and second buffers to two rectangles. It hands them,
 * with the record's count and slot count, to the stream's stretchBlt.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.RectConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.DualColorRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class StretchBltHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      DualColorRecord descriptor = (DualColorRecord)register;
      // Unlike most handlers here, no stored object is looked up; every argument comes from the
      // record itself.
      RectangleF2 buffer1 = RectConverter.convert(descriptor.getFirstBuffer());
      RectangleF2 buffer2 = RectConverter.convert(descriptor.getSecondBuffer());
      // The value from getSlotCount is held in color and passed last, after the two rectangles,
      // while the count goes first.
      int color = descriptor.getSlotCount();
      stream.stretchBlt(descriptor.getCount(), buffer1, buffer2, color);
   }
}
