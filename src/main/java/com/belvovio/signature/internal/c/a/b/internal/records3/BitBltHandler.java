/*
 * Replays one record as a bitmap draw on the stream's canvas. The record's masked entry index
 * selects a stored object that is converted to a pen, and its extra data becomes a point array.
 * The pen and points go to drawBitmap together with the record's start, end and scale values.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.DecoderState;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.MultiFieldRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class BitBltHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      MultiFieldRecord descriptor = (MultiFieldRecord)register;
      DecoderState pen = (DecoderState)stream.getEntry(descriptor.getEntryIndex() & 255);
      Pen2 pen2 = PenConverter.convertPen(pen);
      // Both conversion flags are fixed at false here, while the arc and polyline handlers take
      // the first flag from isFlag11.
      PointF2[] bounds = PointArrayConverter.convert(descriptor.getExtra(), false, false);
      stream.getCanvas().drawBitmap(pen2, bounds, descriptor.getStart(), descriptor.getEnd(), descriptor.getScale());
   }
}
