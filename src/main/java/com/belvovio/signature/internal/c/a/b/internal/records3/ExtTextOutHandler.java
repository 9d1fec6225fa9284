/*
 * Replays one record as a text draw. It looks up an image source by the record's masked entry
 * index and converts it to an image. It may also look up an insets entry by the record's width and
 * turn it into a palette. It then converts the record's palette field to a rectangle and its shape
 * to points. The canvas gets the image, points, rectangle and the record's height, plus the
 * palette only when one was found.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.converters.ImageConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.drawing4.ImageBase;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.geometry.RectConverter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ImageSource;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Insets2;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ImageDescriptor;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.paint.Palette;

public class ExtTextOutHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      ImageDescriptor item = (ImageDescriptor)register;
      ImageSource image = (ImageSource)stream.getEntry(item.getEntryIndex() & 255);
      ImageBase img = ImageConverter.convert(image);
      boolean extra = item.isFlag13();
      // Unlike the first lookup, the width is used as an index as read, without masking to 0..255.
      Insets2 insets = (Insets2)stream.getEntry(item.getWidth());
      // A missing entry gives a null palette rather than an error, which picks the four-argument
      // drawText below.
      Palette font = insets != null ? StructConverter.convertPalette(insets) : null;
      int lenght = item.getHeight();
      RectangleF2 bounds = RectConverter.convert(item.getPalette());
      PointF2[] points = PointArrayConverter.convert(item.getShape(), item.isFlag11(), false);
      if (font == null) {
         stream.getCanvas().drawText(img, points, bounds, lenght);
      } else {
         stream.getCanvas().drawText(img, points, bounds, lenght, font);
      }

   }
}
