/*
 * Replays one record by selecting a path on the stream's canvas. The masked entry index picks a
 * stored table record, which is converted to a path, and the record's nibble value is passed with
 * it to selectPath.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.PathConverter;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TableRecord;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.NibbleRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SelectObjectHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      NibbleRecord descriptor = (NibbleRecord)register;
      TableRecord paths = (TableRecord)stream.getEntry(descriptor.getEntryIndex() & 255);
      GraphicsPath2 path = PathConverter.convertPath(paths);
      // Masking treats the nibble as unsigned, so a byte of -1 arrives as 255 rather than as a
      // negative number.
      int number = descriptor.getNibble() & 255;
      stream.getCanvas().selectPath(path, number);
   }
}
