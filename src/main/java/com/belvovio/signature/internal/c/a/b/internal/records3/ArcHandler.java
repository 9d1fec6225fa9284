/*
 * Replays one record as an arc on the stream's canvas. The record's entry index picks a stored
 * object, which is converted to a pen, and the record's extra data is converted to a point array.
 * The pen, the points and the record's ratio then go to drawArc, with 0 as the last argument.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.DecoderState;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ComplexRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class ArcHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      ComplexRecord descriptor = (ComplexRecord)register;
      // Masking keeps only the low 8 bits, so the lookup index stays in 0..255; a value of -1
      // becomes 255.
      DecoderState pen = (DecoderState)stream.getEntry(descriptor.getEntryIndex() & 255);
      Pen2 pen2 = PenConverter.convertPen(pen);
      PointF2[] shapes = PointArrayConverter.convert(descriptor.getExtra(), descriptor.isFlag11(), true);
      stream.getCanvas().drawArc(pen2, shapes, descriptor.getRatio(), 0);
   }
}
