/*
 * Replays one record as a fill of rectangles on the stream's canvas. It first builds a brush,
 * either a solid one or one converted from a stored object. It then converts the record's pen
 * field to an array of rectangles and fills them all with that brush.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.RectConverter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.WindowRecord;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PatBltHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      WindowRecord descriptor = (WindowRecord)register;
      Brush2 brush;
      // The same field holds either an ARGB color or an object table index
      if (descriptor.isStroked()) {
         // When isStroked is true, the width is read as a packed ARGB integer and wrapped in a
         // solid brush, and no table lookup happens.
         brush = new SolidBrush2(DrawingColor.fromArgbInt(descriptor.getWidth()));
      } else {
         // Otherwise the width is used unmasked as the table index; a non-null entry of another
         // type than ShapeItem makes this cast throw ClassCastException.
         ShapeItem item = (ShapeItem)stream.getEntry(descriptor.getWidth());
         brush = BrushConverter.convertBrush(item);
      }

      RectangleF2[] bounds = RectConverter.convert(descriptor.getPen());
      stream.getCanvas().fillRects(brush, bounds);
   }
}
