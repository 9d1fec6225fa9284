/*
 * Restores the canvas by passing the result of its own getSavedDc back into restoreDc. The
 * register and metafile arguments are not read, so every record sent here has the same effect,
 * whatever its content.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class RestoreDcHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      stream.getCanvas().restoreDc(stream.getCanvas().getSavedDc());
   }
}
