/*
 * Replays one record as a rectangle outline. The masked entry index picks a stored object that is
 * converted to a pen, and the record's style field is converted to a single rectangle.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.RectConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.DecoderState;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.FontRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PolygonHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      // A register of any type other than FontRecord makes this cast throw ClassCastException.
      FontRecord descriptor = (FontRecord)register;
      DecoderState pen = (DecoderState)stream.getEntry(descriptor.getEntryIndex() & 255);
      Pen2 pen2 = PenConverter.convertPen(pen);
      RectangleF2 rectangle = RectConverter.convert(descriptor.getStyle());
      // The record's width and height go to drawRectangle as two separate arguments; they are not
      // folded into the rectangle built from the style field.
      stream.getCanvas().drawRectangle(pen2, rectangle, descriptor.getWidth(), descriptor.getHeight());
   }
}
