/*
 * Converts the record's image to bounds through StructConverter. It passes them, together with 1
 * or 0 from the record's isMasked flag, to the canvas's setTextAlign.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.ImageRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetTextAlignHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      ImageRecord descriptor = (ImageRecord)register;
      // isMasked true gives 1 and false gives 0, because the canvas call takes an int rather than
      // a boolean.
      int value = descriptor.isMasked() ? 1 : 0;
      stream.getCanvas().setTextAlign(StructConverter.convertBounds(descriptor.getImage()), value);
   }
}
