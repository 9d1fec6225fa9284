/*
 * Reads a count from the record and passes it unchanged to the stream's restoreState; the canvas
 * and the metafile are not touched here.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CountRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class RestoreStateHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      // The cast needs a CountRecord; any other register type throws ClassCastException before the
      // stream is changed.
      CountRecord descriptor = (CountRecord)register;
      stream.restoreState(descriptor.getCount());
   }
}
