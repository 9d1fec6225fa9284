/*
 * Replays one record as a poly-polygon outline on the stream's canvas. The masked entry index
 * selects a stored object that becomes the pen. The record's shape is converted to points, with
 * both conversion flags taken from the record through isFlag11 and isFlag13, before
 * drawPolyPolygon gets the pen and the points.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PenConverter;
import com.belvovio.signature.internal.drawing4.Pen2;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.DecoderState;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ShapeDescriptor;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class PolyPolygonHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      ShapeDescriptor descriptor = (ShapeDescriptor)register;
      // Masking with 255 limits the index to 0..255; for example, 300 becomes 44.
      DecoderState pen = (DecoderState)stream.getEntry(descriptor.getEntryIndex() & 255);
      Pen2 pen2 = PenConverter.convertPen(pen);
      PointF2[] shape = PointArrayConverter.convert(descriptor.getShape(), descriptor.isFlag11(), descriptor.isFlag13());
      stream.getCanvas().drawPolyPolygon(pen2, shape);
   }
}
