/*
 * Passes the record's offset value unchanged to the stream's setBkMode; the call goes to the
 * stream itself, not to its canvas.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.handlers.RecordHandler;
import com.belvovio.signature.internal.c.a.b.internal.records.CounterRecord;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;
import com.belvovio.signature.internal.imaging.metafile.emfplus.internal.errors.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;

public class SetBkModeHandler implements RecordHandler {
   public void handle(Register register, RecordStream stream, Metafile metafile) throws FormatException2 {
      // Any register that is not a CounterRecord makes this cast throw ClassCastException.
      CounterRecord record = (CounterRecord)register;
      stream.setBkMode(record.getOffset());
   }
}
