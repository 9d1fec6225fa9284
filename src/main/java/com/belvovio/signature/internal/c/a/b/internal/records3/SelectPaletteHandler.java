/*
 * Replays one record by selecting a palette on the stream's canvas. The masked entry index finds a
 * stored decoder, which is converted to a Point3 value, and the record's packed byte is passed
 * along as the style.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.converters.Point3Converter;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.layout2.Decoder;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.PackedRegister;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SelectPaletteHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      PackedRegister descriptor = (PackedRegister)register;
      Decoder palette = (Decoder)stream.getEntry(descriptor.getEntryIndex() & 255);
      Point3 pal = Point3Converter.convert(palette);
      // The mask gives 0..255 whatever the sign; for example, a packed byte of -128 becomes 128.
      int style = descriptor.getPackedByte() & 255;
      stream.getCanvas().selectPalette(pal, style);
   }
}
