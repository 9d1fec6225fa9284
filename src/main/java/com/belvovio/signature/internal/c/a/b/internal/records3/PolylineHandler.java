/*
 * Replays one record as an open polyline. The masked entry index selects a stored object that is
 * converted to a pen, and the record's extra data becomes points; both go to drawPolyline on the
 * stream's canvas.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.DecoderState;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.FlagsRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PolylineHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      FlagsRecord descriptor = (FlagsRecord)register;
      DecoderState pen = (DecoderState)stream.getEntry(descriptor.getEntryIndex() & 255);
      Pen2 pen2 = PenConverter.convertPen(pen);
      // The first conversion flag comes from isFlag11 and the second is fixed at false, whereas
      // the poly-polygon handler takes the second from isFlag13.
      PointF2[] points = PointArrayConverter.convert(descriptor.getExtra(), descriptor.isFlag11(), false);
      stream.getCanvas().drawPolyline(pen2, points);
   }
}
